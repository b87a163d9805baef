/*
 * Sets up the six-player board. It creates the six-player score board, game manager and table
 * view, and loads the background image. Other code registers a rectangle and an origin point for
 * each seat position, and this class keeps them for later lookup. Touches are turned into
 * coordinates relative to the BOTTOM seat's origin. Card rank and suit pairs are mapped to
 * six-player drawable resource ids.
 */
package com.symenia.game28.sixplayer;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.symenia.game28.Card;
import com.symenia.game28.GameBoard;
import com.symenia.game28.ImageContainer;
import com.symenia.game28.Player;
import com.symenia.game28.PlayerView;
import com.symenia.game28.PlayerViewComparatorByPosition;
import com.symenia.game28.R;
import com.symenia.game28.TouchWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class GameBoard6P extends GameBoard implements IGameBoard6P {

	/**
	 * Holds one rectangle per seat position; registering the same position again replaces the
	 * earlier entry, and a position that was never registered reads back as null.
	 */
	private final HashMap<Player.Position, RectF> rectHash = new HashMap<Player.Position, RectF>();
	/**
	 * Holds one origin point per seat position, with the same replace and null rules as the
	 * rectangles.
	 */
	private final HashMap<Player.Position, PointF> orginHash = new HashMap<Player.Position, PointF>();

	public GameBoard6P(Context context) {
		super(context);
	}

	@Override
	public void initialize() {
		_sBView = new ScoreBoardView6P(this);
		_gMgr = new GameManager6P(this);
		_tableView = new TableView6P(this);
	}

	@Override
	public void createBg() {
		bgImage = new ImageContainer();
		bgImage.setX(0);
		bgImage.setY(0);
		bgImage.setImage(getScaledImage(R.drawable.bg6p, false, true));
	}

	public void initializeGame() {
		super.initializeGame();
	}

	/**
	 * Sorts the passed list in place with the position comparator and then keeps that same list,
	 * so the caller's list is reordered too and later changes to it show up here.
	 */
	@Override
	public void setPlayers(ArrayList<PlayerView> players) {
		// sort list
		Collections.sort(players, new PlayerViewComparatorByPosition());
		this._players = players;
	}

	/**
	 * Shifts a raw touch by the BOTTOM seat's origin; for example, a touch at (300, 500) with
	 * origin (100, 400) gives (200, 100). An origin for BOTTOM must be registered first, because a
	 * missing one is null and reading its fields throws.
	 */
	@Override
	public Object[] convertedPoints(TouchWrapper m) {

		PointF origin = getOrginByPoistion(Player.Position.BOTTOM);

		float touchedX = m.x - origin.x;
		float touchedY = m.y - origin.y;

		// Both values are boxed as Float, so callers must cast each element back.
		return new Object[] { touchedX, touchedY };
	}

	@Override
	public void registerRect(Player.Position pos, RectF rect) {
		rectHash.put(pos, rect);
	}

	@Override
	public void registerOrgin(Player.Position pos, PointF origin) {
		orginHash.put(pos, origin);
	}

	public RectF getRectByPoistion(Player.Position pos) {
		return rectHash.get(pos);
	}

	public PointF getOrginByPoistion(Player.Position pos) {
		return orginHash.get(pos);
	}

	/**
	 * Rows follow rank in the order six, seven, eight, queen, king, ten, ace, nine, jack, and
	 * columns follow suit in the order diamond, spade, heart, clubs; the table is rebuilt on every
	 * call.
	 */
	public static int getCardIdFromResource(Card.CardName name, Card.CardSymbol symbol) {
		Integer[][] cardDrawables = new Integer[9][4];
		int count = 0;

		switch (name) {
		case SIX:
			count = 0;
			break;
		case SEVEN:
			count = 1;
			break;
		case EIGHT:
			count = 2;
			break;
		case QUEEN:
			count = 3;
			break;
		case KING:
			count = 4;
			break;
		case TEN:
			count = 5;
			break;
		case ACE:
			count = 6;
			break;
		case NINE:
			count = 7;
			break;
		case JACK:
			count = 8;
			break;
		// Any other rank has no six-player image and returns the none drawable before the table is
		// filled.
		default:
			return R.drawable.none;
		}

		cardDrawables[0][0] = R.drawable.six_diamond6p;
		cardDrawables[0][1] = R.drawable.six_spade6p;
		cardDrawables[0][2] = R.drawable.six_heart6p;
		cardDrawables[0][3] = R.drawable.six_clubs6p;

		cardDrawables[1][0] = R.drawable.seven_diamond6p;
		cardDrawables[1][1] = R.drawable.seven_spade6p;
		cardDrawables[1][2] = R.drawable.seven_heart6p;
		cardDrawables[1][3] = R.drawable.seven_clubs6p;

		cardDrawables[2][0] = R.drawable.eight_diamond6p;
		cardDrawables[2][1] = R.drawable.eight_spade6p;
		cardDrawables[2][2] = R.drawable.eight_heart6p;
		cardDrawables[2][3] = R.drawable.eight_clubs6p;

		cardDrawables[3][0] = R.drawable.queen_diamond6p;
		cardDrawables[3][1] = R.drawable.queen_spade6p;
		cardDrawables[3][2] = R.drawable.queen_heart6p;
		cardDrawables[3][3] = R.drawable.queen_clubs6p;

		cardDrawables[4][0] = R.drawable.king_diamond6p;
		cardDrawables[4][1] = R.drawable.king_spade6p;
		cardDrawables[4][2] = R.drawable.king_heart6p;
		cardDrawables[4][3] = R.drawable.king_clubs6p;

		cardDrawables[5][0] = R.drawable.ten_diamond6p;
		cardDrawables[5][1] = R.drawable.ten_spade6p;
		cardDrawables[5][2] = R.drawable.ten_heart6p;
		cardDrawables[5][3] = R.drawable.ten_clubs6p;

		cardDrawables[6][0] = R.drawable.ace_diamond6p;
		cardDrawables[6][1] = R.drawable.ace_spade6p;
		cardDrawables[6][2] = R.drawable.ace_heart6p;
		cardDrawables[6][3] = R.drawable.ace_clubs6p;

		cardDrawables[7][0] = R.drawable.nine_diamond6p;
		cardDrawables[7][1] = R.drawable.nine_spade6p;
		cardDrawables[7][2] = R.drawable.nine_heart6p;
		cardDrawables[7][3] = R.drawable.nine_clubs6p;

		cardDrawables[8][0] = R.drawable.jack_diamond6p;
		cardDrawables[8][1] = R.drawable.jack_spade6p;
		cardDrawables[8][2] = R.drawable.jack_heart6p;
		cardDrawables[8][3] = R.drawable.jack_clubs6p;

		// For example, KING of HEART gives row 4 and column 2, which is king_heart6p.
		switch (symbol) {
		case CLUBS:
			return cardDrawables[count][3];
		case DIAMOND:
			return cardDrawables[count][0];
		case HEART:
			return cardDrawables[count][2];
		case SPADE:
			return cardDrawables[count][1];
		default:
			return R.drawable.none;
		}
	}

}
