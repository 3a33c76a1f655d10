package com.ralrorex.happy.network.bean;

import com.module.tools.network.bean.BaseHttpResponse;

/**
 * Reply with the music library. The music screen receives the reply as a whole.
 */
public class RoomMusicLibraryBean extends BaseHttpResponse {
}
