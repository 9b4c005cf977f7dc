/*
 * Holds one falling note bar: its start and end in song time, its x offset, bitmap, key position
 * and volume.
 */
package com.lorlera.music.piano.classic.mozart.keyboard.keysdispenser;

import android.graphics.Bitmap;

public class Square {
	public int startTime;
	public int endTime;
	public int duration;
	public int xPosition;
	public Bitmap bmp;
	public int notePosition;
	public int volume;

	public Square(int startTime, int endTime, int xPosition, Bitmap bmp, int notePosition, int volume) {
		this.startTime = startTime;
		this.endTime = endTime;
		// For example, start 1000 and end 1500 give a duration of 500.
		this.duration = this.endTime - this.startTime;
		this.xPosition = xPosition;
		this.bmp = bmp;
		this.notePosition = notePosition;
		this.volume = volume;
	}
}
