package com.ralrorex.happy.network.socket;

/**
 * An interaction animation sent from one room user to another. The mic indexes are filled in
 * locally from the two user ids; -1 means the user sits on no seat.
 */
public class SocketInteractionBean {
    public String faceName;
    public int fromUserId;
    public int toUserId;
    /**
     * SVGA shown on the receiver's seat at the end, for a receiver right or left of the sender.
     */
    public String endAnimToRight;
    public String endAnimToLeft;
    /**
     * SVGA moving from the sender to the receiver, to the left or to the right.
     */
    public String moveAnimToLeft;
    public String moveAnimToRight;
    public int senderMicIndex;
    public int receiverMicIndex;

    public int getSenderMicIndex() {
        return senderMicIndex;
    }
}
