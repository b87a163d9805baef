/*
 * Formats the two teams' current-round and total scores for the six-player board, and places the
 * score and message text points relative to the bottom player's area. Both update methods choose
 * the spaced or compact label form from the board's actual width. The position methods scale fixed
 * offsets by the board's x and y ratios.
 */
package com.symenia.game28.sixplayer;

import android.graphics.PointF;
import android.graphics.RectF;

import com.symenia.game28.Player;
import com.symenia.game28.ScoreBoardView;

public class ScoreBoardView6P extends ScoreBoardView {
	private final IGameBoard6P _gBoard6P;
	public ScoreBoardView6P(IGameBoard6P gBoard) {
		super(gBoard);
		_gBoard6P=gBoard;
	}


	@Override
	public void updateCurrScore(int score1, int score2) {
		// Boards wider than 320 get spaced labels, e.g. score1 = 5 gives "Team1 : 5", while
		// narrower boards get "Team1:5".
		if(_gBoard6P.getActualWidth()>320){
		_currTeam1Text= "Team1 : " + score1;
		_currTeam2Text= "Team2 : " + score2;
		}else{
			_currTeam1Text= "Team1:" + score1;
			_currTeam2Text= "Team2:" + score2;
		}
	}

	@Override
	public void updateTotalScore(int score1, int score2) {
		// The current-round labels reset to zero, and the totals passed in go into the balance
		// labels.
		if(_gBoard6P.getActualWidth()>320){
		   _currTeam1Text = "Team1 : 0";
		   _currTeam2Text = "Team2 : 0";
		   _balTeam1Text = "Team1 : " + score1;
		   _balTeam2Text = "Team2 : " + score2;
		}else{
			_currTeam1Text = "Team1:0";
			_currTeam2Text = "Team2:0";
			_balTeam1Text = "Team1:" + score1;
			_balTeam2Text = "Team2:" + score2;
		}
	}
	
	
	@Override
	public void update() {
		// The three message lines stack below the bottom player's area, starting 20 y-ratio units
		// under its bottom edge, e.g. origin.y 600, height 100, yRatio 2 gives 690, then 720 and
		// 760.
		PointF orgin = _gBoard6P.getOrginByPoistion(Player.Position.BOTTOM);
		RectF rect = _gBoard6P.getRectByPoistion(Player.Position.BOTTOM);
		float ytemp=orgin.y + rect.height()/2 + _gBoard6P.getYRatio()*20;
		float xtemp=_gBoard6P.getXRatio()*5;
		_trumpRequestTxtPoint.set(xtemp, ytemp);
		ytemp=_trumpRequestTxtPoint.y + _gBoard6P.getYRatio()*15;
		_trumpTxtPoint.set(xtemp, ytemp);
		ytemp=_trumpTxtPoint.y + _gBoard6P.getYRatio()*20;
		_msgTxtPoint.set(xtemp, ytemp);
		
		// Both score columns share rows at 28, 49 and 69 y-ratio units: the current column sits at
		// x 7 and the balance column at x 398.
		float tempX = _gBoard6P.getXRatio() * 7;
		_currHeaderTxtPoint.x = tempX;
		_currHeaderTxtPoint.y = _gBoard6P.getYRatio() * 28;
		_currTeam1TxtPoint.x = tempX;
		_currTeam1TxtPoint.y = _gBoard6P.getYRatio() * 49;
		_currTeam2TxtPoint.x = tempX;
		_currTeam2TxtPoint.y = _gBoard6P.getYRatio() * 69;
		tempX = _gBoard6P.getXRatio() * 398;
		_balHeaderTxtPoint.x = tempX;
		_balHeaderTxtPoint.y = _currHeaderTxtPoint.y;
		_balTeam1TxtPoint.x = tempX;
		_balTeam1TxtPoint.y = _currTeam1TxtPoint.y;
		_balTeam2TxtPoint.x = tempX;
		_balTeam2TxtPoint.y = _currTeam2TxtPoint.y;		
	}
}
