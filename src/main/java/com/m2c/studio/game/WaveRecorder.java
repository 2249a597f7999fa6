/*
 * Two threads share the buffers queue: RecordTask adds chunks to it and WriteRunnable takes them
 * off, and each counts down its own latch when it ends. stop orders the shutdown: it clears
 * isRecording, waits up to two seconds for the read loop, then clears isWriting so the writer
 * drains the rest, and waits up to five seconds for the WAV. Both flags must be true before the
 * task and the runnable start, or their loops end at once.
 */
package com.m2c.studio.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioRecord;
import android.os.AsyncTask;
import android.view.SurfaceHolder;

import com.cokus.wavelibrary.view.WaveSurfaceView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Records 44.1 kHz mono 16-bit PCM: RecordTask reads the AudioRecord and draws the wave, and
 * WriteRunnable appends the buffers to pcmPath and, once recording ends, writes them to wavPath
 * as a WAV file. All fields are set by the caller before both start.
 */
public final class WaveRecorder {
	public AudioRecord audioRecord;
	public volatile boolean isRecording;
	public volatile boolean isWriting;
	public int bufferSize;
	public int centerY;
	public String pcmPath;
	public String wavPath;
	public Paint strokePaint;
	public Paint faintPaint;
	public Paint drawPaint;

	private final LinkedBlockingQueue<byte[]> buffers = new LinkedBlockingQueue<byte[]>();
	/**
	 * Counted down in a finally block, so stop's wait also ends when the read loop throws.
	 */
	private final CountDownLatch readDone = new CountDownLatch(1);
	private final CountDownLatch writeDone = new CountDownLatch(1);

	/**
	 * Ends recording and writing, waiting until normal.wav is complete, then releases the
	 * AudioRecord.
	 */
	public void stop() {
		isRecording = false;
		try {
			readDone.await(2, TimeUnit.SECONDS);
			// Cleared only after reading has stopped or its wait ran out, so the writer keeps
			// polling until the last chunk is queued.
			isWriting = false;
			writeDone.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		audioRecord.stop();
		audioRecord.release();
	}

	public class RecordTask extends AsyncTask<Void, Void, Void> {
		private final AudioRecord record;
		private final int size;
		private final WaveSurfaceView surface;
		private final Paint paint;

		public RecordTask(AudioRecord record, int size, WaveSurfaceView surface, Paint paint) {
			this.record = record;
			this.size = size;
			this.surface = surface;
			this.paint = paint;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				record.startRecording();
				byte[] buffer = new byte[size];
				while (isRecording) {
					int read = record.read(buffer, 0, size);
					if (read > 0) {
						// Each read is copied into its own array because buffer is reused by the
						// next read and would overwrite chunks the writer has not yet saved.
						byte[] chunk = new byte[read];
						System.arraycopy(buffer, 0, chunk, 0, read);
						buffers.add(chunk);
						draw(chunk);
					}
				}
			} finally {
				readDone.countDown();
			}
			return null;
		}

		/**
		 * Draws the buffer's samples as vertical lines around centerY, when the surface gives a
		 * canvas.
		 */
		private void draw(byte[] chunk) {
			SurfaceHolder holder = surface.getHolder();
			Canvas canvas = holder.lockCanvas();
			if (canvas == null) {
				return;
			}
			int width = canvas.getWidth();
			ByteBuffer samples = ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN);
			int count = chunk.length / 2;
			canvas.drawColor(Color.BLACK);
			canvas.drawLine(0, centerY, width, centerY, faintPaint);
			for (int x = 0; x < width && count > 0; x++) {
				// Column x reads sample x*count/width. With 1024 samples and a width of 512, x=100
				// reads sample 200 at byte offset 400. Dividing by 32768 scales the sample into
				// [-1, 1), so the line spans sample*centerY above and below centerY.
				float sample = samples.getShort(2 * (x * count / width)) / 32768f;
				canvas.drawLine(x, centerY - sample * centerY, x, centerY + sample * centerY, paint);
			}
			holder.unlockCanvasAndPost(canvas);
		}
	}

	public class WriteRunnable implements Runnable {
		@Override
		public void run() {
			try {
				FileOutputStream pcm = new FileOutputStream(pcmPath);
				try {
					// The loop continues after isWriting clears until the queue is empty. The 50
					// ms poll timeout lets it re-check the flag instead of blocking on an empty
					// queue.
					while (isWriting || !buffers.isEmpty()) {
						byte[] chunk = buffers.poll(50, TimeUnit.MILLISECONDS);
						if (chunk != null) {
							pcm.write(chunk);
						}
					}
				} finally {
					pcm.close();
				}
				// Runs only after the PCM file is closed, so its size is final when the header is
				// built.
				writeWav();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} finally {
				writeDone.countDown();
			}
		}

		private void writeWav() throws IOException {
			FileInputStream in = new FileInputStream(pcmPath);
			FileOutputStream out = new FileOutputStream(wavPath);
			try {
				int length = (int) in.getChannel().size();
				ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
				// These are standard WAV header fields. The RIFF size is 36 plus the data length;
				// then come fmt size 16, format 1, one channel, 44100 Hz, a byte rate of 88200 and
				// a block align of 2 for mono 16-bit. For example, one second of audio is 88200
				// data bytes, giving a RIFF size of 88236.
				header.put("RIFF".getBytes()).putInt(36 + length).put("WAVEfmt ".getBytes())
						.putInt(16).putShort((short) 1).putShort((short) 1).putInt(44100)
						.putInt(44100 * 2).putShort((short) 2).putShort((short) 16)
						.put("data".getBytes()).putInt(length);
				out.write(header.array());
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				in.close();
				out.close();
			}
		}
	}
}
