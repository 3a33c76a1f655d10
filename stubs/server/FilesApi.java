// Stands in for the app's backend (not reachable here): picture uploads. A multipart upload (field
// "folder", part "file") is kept in memory and served back by a GET of the address it answers with,
// on the host it was sent to. The app reads this answer's data as plain JSON (UploadFileResponse).
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FilesApi implements Api {

    private Router router;
    private int nextFileId = 1;

    @Override
    public void register(Router router) {
        this.router = router;
        router.postPlain("/manageApi/files/uploadFile", this::upload);
    }

    private Object upload(Call call) throws ApiException {
        call.user();
        String type = call.headers.getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "The upload is not multipart");
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        String folder = "file";
        String fileName = null;
        byte[] bytes = null;
        // latin-1 keeps one char per byte, so indexes into the text are indexes into the body
        String text = new String(call.body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int headerEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + boundary, headerEnd + 4);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(start, headerEnd);
            String name = attribute(headers, "name");
            if ("folder".equals(name)) {
                folder = text.substring(headerEnd + 4, next).trim();
            } else if ("file".equals(name)) {
                fileName = attribute(headers, "filename");
                bytes = Arrays.copyOfRange(call.body, headerEnd + 4, next);
            }
            start = next + 2;
        }
        if (bytes == null || bytes.length == 0) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No file was uploaded");
        }
        if (!folder.matches("[A-Za-z0-9_]+")) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Unknown folder");
        }
        int id = nextFileId++;
        String stored = folder + "_" + id + extension(fileName);
        String path = "/files/" + folder + "/" + stored;
        router.file(path, bytes);
        String url = "https://" + call.host + path;
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("picUrl", url);
        data.addProperty("littlePicUrl", url);
        data.addProperty("picName", fileName == null ? stored : fileName);
        data.addProperty("picNewName", stored);
        data.addProperty("picType", folder);
        return data;
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int at = headers.indexOf(key);
        if (at < 0) {
            return null;
        }
        int end = headers.indexOf('"', at + key.length());
        return end < 0 ? null : headers.substring(at + key.length(), end);
    }

    private static String extension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
    }
}
