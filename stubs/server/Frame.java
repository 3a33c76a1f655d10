// Stands in for the app's backend (not reachable here): one binary frame from the app's sockets:
// int channel, short child, long userId, long 1, then the protobuf body (big-endian).
package server;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class Frame {
    public static final int HEADER = 22;

    public final int channel;
    public final int child;
    public final long userId;
    /** What follows the header, without the zero padding the app's buffers add (ByteBuf.array()). */
    public final byte[] body;

    private Frame(int channel, int child, long userId, byte[] body) {
        this.channel = channel;
        this.child = child;
        this.userId = userId;
        this.body = body;
    }

    /** Null when the frame is shorter than the header. */
    static Frame read(ByteBuffer bytes) {
        if (bytes.remaining() < HEADER) {
            return null;
        }
        int channel = bytes.getInt();
        int child = bytes.getShort();
        long userId = bytes.getLong();
        bytes.getLong();
        byte[] rest = new byte[bytes.remaining()];
        bytes.get(rest);
        int end = rest.length;
        while (end > 0 && rest[end - 1] == 0) {
            end--;
        }
        return new Frame(channel, child, userId, Arrays.copyOf(rest, end));
    }

    public <T> T parse(Parser<T> parser) throws InvalidProtocolBufferException {
        return parser.parseFrom(body);
    }

    @Override
    public String toString() {
        return channel + "/" + child + " user " + userId + " body " + body.length + " bytes";
    }
}
