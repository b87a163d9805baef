/*
 * Extends the board contract with per-seat geometry, where rectangles and origin points are
 * registered under a position and later looked up by that same position.
 */
package com.symenia.game28.sixplayer;

import android.graphics.PointF;
import android.graphics.RectF;

import com.symenia.game28.IGameBoard;
import com.symenia.game28.Player;

public interface IGameBoard6P extends IGameBoard {

	public void registerRect(Player.Position pos, RectF rect);

	public void registerOrgin(Player.Position pos, PointF origin);

	public RectF getRectByPoistion(Player.Position pos);

	public PointF getOrginByPoistion(Player.Position pos);

}
