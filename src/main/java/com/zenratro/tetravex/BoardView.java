/*
 * Draws a puzzle made of two size-by-size grids side by side under a timer, and routes each touch
 * to whichever grid contains it. Each grid reports selections to a listener here, which moves a
 * tile into an empty cell within that grid or across to the other grid. After every selection on
 * the release grid, if release.isValid() holds, the size and elapsed time go to the event listener
 * and the clock stops. A Handler loop ticks every second while the view is attached, and reset
 * starts a round.
 */
package com.zenratro.tetravex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class BoardView extends View {

	/**
	 * Tiles per grid side, set by reset. onDraw and onTouchEvent use it for both grids.
	 */
	private int size;

	private float gapSize;
	private float timerTextSize;
	
	/**
	 * release is the grid tested for a solution; buffer is filled with random tiles on each reset.
	 */
	private Grid release;
	private Grid buffer;
	private Paint timerTextPaint;
	private Bitmap timerBgBitmap;
	private DateFormat timerFormat;
	private String timerValue;
	private float timerTop;
	private float timerLeft;
	
	/**
	 * Elapsed milliseconds as of the last tick, read when the game is completed. The reported time
	 * can therefore lag by up to one second.
	 */
	private long timerDiff;
	private Handler timerHandler;
	private Runnable timerRunnable;
	private boolean isRunning;
	private long startTicks;
	
	private BoardViewEventListener listener;

	public BoardView(Context context) {
		super(context);
		
		initResources();
	}
	
	public BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initResources();
		// initAttrs measures text with the paint made in initResources, so the two must run in
		// this order.
		initAttrs();
	}
	
	public BoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initResources();
		initAttrs();
	}
	
	private void initResources() {
		gapSize = getResources().getDimensionPixelSize(R.dimen.board_gap_size);
		timerTextSize = getResources().getDimensionPixelSize(R.dimen.timer_text_size);
		
		Paint p = new Paint();
		
		p.setColor(0xFFFFFFFF);
		p.setStyle(Paint.Style.FILL);
		p.setTextSize(timerTextSize);
		
		timerTextPaint = p;
	}
	
	private void initAttrs() {
		release = new Grid();
		release.setOnTileSelected(new ReleaseTileSelectedListener());
		buffer = new Grid();
		buffer.setOnTileSelected(new BufferTileSelectedListener());

		timerBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.timer_background);
		timerFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
		// Formatting in UTC makes a duration in milliseconds read as plain minutes and seconds:
		// 83000 ms gives 01:23. The mm field counts only minutes within the hour, so 61 minutes 40
		// seconds shows as 01:40.
		timerFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		timerValue = "00:00";
		isRunning = false;
		
		Rect timerTextBounds = new Rect();
		timerTextPaint.getTextBounds("00:00", 0, 5, timerTextBounds);
		// Centres the text across the bitmap. timerTop is a baseline at half the bitmap height
		// plus half the text height: a 120x60 bitmap with 80x20 text bounds gives a left of 20 and
		// a baseline of 40.
		timerLeft = (timerBgBitmap.getWidth() - timerTextBounds.width()) / 2.0f;
		timerTop = (timerBgBitmap.getHeight() + timerTextBounds.height()) / 2.0f;

		timerHandler = new Handler();
		timerRunnable = new Runnable() {
			
			@Override
			public void run() {
				if (isRunning) {
					updateTimer();
				}
				
				// Reposts every second until the view is detached, even when stopped. A tick
				// redraws only while running.
				timerHandler.postDelayed(timerRunnable, 1000);
			}
		};
		// The first tick runs right away; after that, run() reposts itself.
		timerHandler.post(timerRunnable);
	}
	
	public void reset(int size) {
		startTicks = System.currentTimeMillis();
		isRunning = true;
		
		this.size = size;
		release.reset(size);
		
		// The release grid is emptied to the new size and the buffer receives a fresh random set
		// of tiles.
		Utility.fillRandomTiles(buffer, size);
	}
	
	public void stop() {
		isRunning = false;
	}
	
	public void updateTimer() {
		timerDiff = System.currentTimeMillis() - startTicks;
		timerValue = timerFormat.format(new Date(timerDiff));

		invalidate();
	}
	
	public boolean isValid() {
		return release.isValid();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		float gridSize = size;
		float timerBgH = timerBgBitmap.getHeight();
		
		// The tile size must fit two grids and three gaps across, and one grid, the timer and
		// three gaps down. With a width of 1000, a height of 700, a gap of 20, a timer 100 high
		// and size 3: sizeW is 156.67 and sizeH is 180, so tiles are 156.67.
		float sizeW = (getWidth() - gapSize * 3) / (gridSize * 2);
		float sizeH = (getHeight() - gapSize * 3 - timerBgH) / gridSize;
		float size = Math.min(sizeW, sizeH);
		
		// The gaps are recomputed from the chosen tile size so spare space splits evenly. In the
		// example above, gapW is back to 20 and gapH grows to 43.33.
		float gapW = (getWidth() - size * gridSize * 2) / 3.0f;
		float gapH = (getHeight() - size * gridSize - timerBgH) / 3.0f;

		// Integer division, so the timer's left edge is truncated to a whole pixel.
		float timerBgLeft = (getWidth() - timerBgBitmap.getWidth()) / 2;
		
		canvas.drawBitmap(timerBgBitmap, timerBgLeft, gapH, null);
		canvas.drawText(timerValue, timerLeft + timerBgLeft, timerTop + gapH, timerTextPaint);
		
		release.draw(canvas, gapW, gapH * 2 + timerBgH, size);
		buffer.draw(canvas, gapW * 2 + size * gridSize, gapH * 2 + timerBgH, size);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This repeats onDraw's geometry exactly; the two must change together or touches will
		// miss the drawn cells.
		float gridSize = size;
		float timerBgH = timerBgBitmap.getHeight();

		float sizeW = (getWidth() - gapSize * 3) / (gridSize * 2);
		float sizeH = (getHeight() - gapSize * 3 - timerBgH) / gridSize;
		float size = Math.min(sizeW, sizeH);

		float gapW = (getWidth() - size * gridSize * 2) / 3.0f;
		float gapH = (getHeight() - size * gridSize - timerBgH) / 3.0f;
		
		float x = event.getX();
		float y = event.getY();

		float w = size * gridSize;
		float h = size * gridSize;
		
		float originReleaseX = gapW;
		float originBufferX = gapW * 2 + w;
		float originY = gapH * 2 + timerBgH;
		
		// The bounds are half-open, so an edge point belongs to only one grid. Touches in the gaps
		// or on the timer are ignored.
		if ((x >= originReleaseX && x < originReleaseX + w) && (y >= originY && y < originY + h)) {
			release.touch(x, y, originReleaseX, originY, size);
			invalidate();
		} else if ((x >= originBufferX && x < originBufferX + w) && (y >= originY && y < originY + h)) {
			buffer.touch(x, y, originBufferX, originY, size);
			invalidate();
		}
		
		// Returning false declines the gesture, so after ACTION_DOWN this view normally receives
		// no more of its events. Each tap is handled on its down event.
		return false;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the loop that a detach ended; removing first keeps a single loop.
		if (timerHandler != null) {
			timerHandler.removeCallbacks(timerRunnable);
			timerHandler.post(timerRunnable);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if (timerHandler != null) {
			// Stops the loop on detach, so the Handler no longer reposts ticks for a view that is
			// gone.
			timerHandler.removeCallbacks(timerRunnable);
		}
		super.onDetachedFromWindow();
	}
	
	public void setEventListener(BoardViewEventListener listener) {
		this.listener = listener;
	}
	
	/**
	 * If the release grid has a selected tile and an empty buffer cell is tapped, the tile moves
	 * across. The release selection is cleared in either case. Otherwise, tapping an empty cell
	 * moves the buffer's previously selected tile there.
	 */
	private class BufferTileSelectedListener implements TileSelectedEventListener {

		@Override
		public void onTileSelected(TileSelection old, TileSelection selected) {
			if (release.isSelected()) {
				if (selected.getTile() == null && release.getSelectedTile() != null) {
					buffer.putTile(selected.getX(), selected.getY(), release.getSelectedTile());
					release.removeSelectedTile();
				}
				
				release.clearSelection();
			} else {
				if (old.isSelected() && old.getTile() != null && selected.getTile() == null) {
					buffer.putTile(selected.getX(), selected.getY(), old.getTile());
					buffer.removeTileAt(old.getX(), old.getY());
				}
			}
		}
	}
	
	private class ReleaseTileSelectedListener implements TileSelectedEventListener {
		
		@Override
		public void onTileSelected(TileSelection old, TileSelection selected) {
			if (buffer.isSelected()) {
				if (selected.getTile() == null && buffer.getSelectedTile() != null) {
					release.putTile(selected.getX(), selected.getY(), buffer.getSelectedTile());
					buffer.removeSelectedTile();
				}
				
				buffer.clearSelection();
			} else {
				if (old.isSelected() && old.getTile() != null && selected.getTile() == null) {
					release.putTile(selected.getX(), selected.getY(), old.getTile());
					release.removeTileAt(old.getX(), old.getY());
				}
			}
			
			// Completion is checked only after release-grid selections, so placing the last tile
			// by a tap in that grid is what ends the game.
			if (release.isValid() && listener != null) {
				// The UTC calendar splits timerDiff the same way the display format does, so
				// MINUTE also wraps at 60.
				Calendar calendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
				calendar.setTimeInMillis(timerDiff);
				
				int minutes = calendar.get(Calendar.MINUTE);
				int seconds = calendar.get(Calendar.SECOND);
				
				listener.onGameCompleted(size, minutes, seconds);
				
				// Clearing isRunning freezes the shown time. The Handler loop keeps reposting but
				// no longer redraws.
				isRunning = false;
			}
		}
	}
}
