/*
 * Shows a white rounded panel inset from the game board's bounds, with an optional start image
 * centred in it. Releasing a touch inside that image hides the menu and asks the board to start
 * the game. update recomputes all geometry from the board's current bounds and must run again
 * whenever those bounds change.
 */
package com.symenia.game28;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

public class GameMenu {
	RectF _mainRect = new RectF(0,0,0,0);
	Path _mainLayerPath = new Path();
	Paint _mainLayerPaint = new Paint();
	boolean _startButton = false;
	Bitmap _startImg = null;
	RectF _startRect = new RectF(0,0,0,0);
	boolean _canShowMenu = true;
	private GameBoard _gBoard; 
	
	public GameMenu(GameBoard parent) {
		_gBoard = parent;
		_mainLayerPaint.setColor(Color.WHITE);
	}
	
	/**
	 * Loads the drawable named "start" through a runtime identifier lookup, then calls update so
	 * the image rectangle is positioned before the first draw or touch.
	 */
	public void setStartButton() {
		_startButton = true;
		Context context = _gBoard.getContext();
		Resources res = _gBoard.getResources();
		String path = context.getPackageName() + ":drawable/" + "start";
		_startImg = BitmapFactory.decodeResource(res, res.getIdentifier(path, null, null));
		update();
	}
	
	public void onTouch(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_UP:
			if(_startButton) {
				if(x >= _startRect.left && x <= _startRect.right &&
				   y >= _startRect.top  && y <= _startRect.bottom) {
					// The menu is hidden before the game starts, and nothing in this class makes
					// it visible again.
					_canShowMenu = false;
					_gBoard.startGame();
					
				}
			}
			break;			
		}
	}
	
	public void update() {
		// The panel is inset 20 pixels horizontally and 30 pixels vertically from the board's
		// edges.
		_mainRect.left = _gBoard.getLeft() + 20;
		_mainRect.right = _gBoard.getRight() - 20;
		_mainRect.top = _gBoard.getTop() + 30;
		_mainRect.bottom = _gBoard.getBottom() - 30;
		_mainLayerPath.reset();
		_mainLayerPath.addRoundRect(_mainRect, 5, 5, Path.Direction.CW);
		if(_startButton) {
			// Centres the image in the panel. For example, with board left 0 and right 400, the
			// panel spans 20 to 380, and a 100-pixel-wide image gets left 150 and right 250.
			_startRect.left = _mainRect.left + (_mainRect.right - _mainRect.left)/2 - _startImg.getWidth()/2;
			_startRect.right = _startRect.left + _startImg.getWidth();
			_startRect.top = _mainRect.top + (_mainRect.bottom - _mainRect.top)/2 - _startImg.getHeight()/2;
			_startRect.bottom = _startRect.top + _startImg.getHeight();
		}
	}
	
	public void draw(Canvas canvas) {
		// Once the menu has been dismissed, draw renders nothing at all.
		if(!_canShowMenu) return;
		canvas.drawPath(_mainLayerPath, _mainLayerPaint);
		if(_startButton) {
			canvas.drawBitmap(_startImg,  _startRect.left, _startRect.top, null);
		}
	}
}
