/*
 * A serializable holder for a list of Music tracks.
 */
package com.ralrorex.happy.model.bean.music;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MusicList implements Serializable {
	/**
	 * Starts as an empty ArrayList, so it is non-null until something reassigns it.
	 */
	public List<Music> data = new ArrayList<>();
}
