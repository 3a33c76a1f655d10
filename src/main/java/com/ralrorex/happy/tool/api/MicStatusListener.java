package com.ralrorex.happy.tool.api;

import com.ralrorex.happy.model.bean.room.SerMicIndexInfo;
import com.ralrorex.happy.module.room.MicIndexInfo;

/**
 * What NewRoomManager asks of the room screen about seats: send a seat request, show the local
 * mic state and refresh the bottom tools.
 */
public interface MicStatusListener {

    void sendMicToServer(SerMicIndexInfo info);

    void updateLocalMicStatus(boolean muted, boolean enabled);

    void updateBottomTools();

    void updateMicView(MicIndexInfo micIndexInfo);
}
