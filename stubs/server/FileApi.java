// Stands in for the app's backend (not reachable here): uploads. A multipart upload (a "file" part and
// form fields such as "folder") is kept in memory and served back at its address; the answer's data is
// plain JSON (UploadFileBean), as the app parses upload answers without decrypting them.
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FileApi implements Api {

    public static final String FILES = "https://media.example";
    private Router router;
    private int next = 1;

    @Override
    public void register(Router router) {
        this.router = router;
        router.postPlain("/manageApi/files/uploadFile", this::upload);
    }

    private Object upload(Call call) throws ApiException {
        call.user();
        String type = call.headers.getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No file was sent");
        }
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(call.body, StandardCharsets.ISO_8859_1);
        String folder = "app";
        String fileName = null;
        byte[] content = null;
        for (String part : text.split(new String(boundary, StandardCharsets.ISO_8859_1))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            if (headers.contains("filename=\"")) {
                int s = headers.indexOf("filename=\"") + 10;
                fileName = headers.substring(s, headers.indexOf('"', s));
                content = value.getBytes(StandardCharsets.ISO_8859_1);
            } else if (headers.contains("name=\"folder\"")) {
                folder = value.trim();
            }
        }
        if (fileName == null || content == null || content.length == 0) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "No file was sent");
        }
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String newName = folder + "_" + (next++) + ext;
        String path = "/files/upload/" + newName;
        router.file(path, Arrays.copyOf(content, content.length));
        JsonObject data = new JsonObject();
        data.addProperty("id", next - 1);
        data.addProperty("picUrl", FILES + path);
        data.addProperty("littlePicUrl", FILES + path);
        data.addProperty("picName", fileName);
        data.addProperty("picNewName", newName);
        data.addProperty("picType", folder);
        return data;
    }
}
