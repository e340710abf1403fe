/* Stand-in for the YouTube player: a(videoId) takes the video to play; nothing is streamed here, the id is kept. */
package com.google.android.a.a;

public class c {
	public String videoId;

	public void a(String videoId) {
		this.videoId = videoId;
	}
}
