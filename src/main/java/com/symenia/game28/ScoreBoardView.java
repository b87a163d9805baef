/*
 * Draws the score panel. A "Curr" column and a "Bal" column each show two team lines, and below
 * them come a trump line, a round message and a red trump request. The setters only store strings.
 * update() turns fixed layout coordinates into screen positions using the board's x and y ratios,
 * and draw() renders whatever was stored last. Call update() before draw() and again whenever the
 * ratios change, because draw reads only the cached points.
 */
package com.symenia.game28;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

public class ScoreBoardView {

    /**
     * These points start at (0,0) and are filled only by update(), so drawing before the first
     * update stacks all text at the origin.
     */
    protected PointF _currHeaderTxtPoint;
    protected PointF _balHeaderTxtPoint;
    protected PointF _currTeam1TxtPoint;
    protected PointF _currTeam2TxtPoint;
    protected PointF _balTeam1TxtPoint;
    protected PointF _balTeam2TxtPoint;
    protected PointF _msgTxtPoint;
    protected PointF _trumpTxtPoint;
    protected PointF _trumpRequestTxtPoint;

    protected String _currTeam1Text;
    protected String _currTeam2Text;
    protected String _balTeam1Text;
    protected String _balTeam2Text;
    /**
     * A null value means that line is skipped in draw. setTrumpDetails with a null name stores an
     * empty string instead, which is drawn but shows nothing.
     */
    protected String _trumpTxt;
    protected String _trumpRequestTxt;
    protected String _msg = null;

    Paint _paint;
    Paint _txtPaint;
    Paint _headerTxtPaint;
    Paint _msgTxtPaint;
    Paint _trumpRequestTxtPaint;
    private final IGameBoard _gBoard;

    public ScoreBoardView(IGameBoard gBoard) {
        _gBoard = gBoard;

        _currHeaderTxtPoint = new PointF();
        _balHeaderTxtPoint = new PointF();
        _currTeam1TxtPoint = new PointF();
        _currTeam2TxtPoint = new PointF();
        _balTeam1TxtPoint = new PointF();
        _balTeam2TxtPoint = new PointF();
        _msgTxtPoint = new PointF();
        _trumpTxtPoint = new PointF();
        _trumpRequestTxtPoint = new PointF();

        _currTeam1Text = "";
        _currTeam2Text = "";
        _balTeam1Text = "";
        _balTeam2Text = "";
        _trumpTxt = null;
        _trumpRequestTxt = null;

        _paint = new Paint();
        _paint.setAntiAlias(true);
        _paint.setColor(0xFF00FF00);
        _paint.setStyle(Paint.Style.STROKE);
        _paint.setStrokeCap(Paint.Cap.ROUND);
        _paint.setStrokeJoin(Paint.Join.ROUND);
        _paint.setStrokeWidth(2);

        _txtPaint = new Paint();
        _txtPaint.setAntiAlias(true);
        _txtPaint.setColor(0xFF000000);
        // Text sizes come from the board, looked up by dimension resource id, so they follow its
        // scaling.
        _txtPaint.setTextSize(gBoard.getFontSize(R.dimen.scoreNormalFontSize));

        _headerTxtPaint = new Paint();
        _headerTxtPaint.setAntiAlias(true);
        _headerTxtPaint.setColor(0xFF000000);
        _headerTxtPaint.setTextSize(gBoard.getFontSize(R.dimen.scoreHeaderFontSize));
        _headerTxtPaint.setUnderlineText(true);
        Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        _headerTxtPaint.setTypeface(tf);

        _msgTxtPaint = new Paint();
        _msgTxtPaint.setAntiAlias(true);
        _msgTxtPaint.setColor(0xFF000000);
        _msgTxtPaint.setTextSize(gBoard.getFontSize(R.dimen.msgFontSize));

        _trumpRequestTxtPaint = new Paint();
        _trumpRequestTxtPaint.setAntiAlias(true);
        _trumpRequestTxtPaint.setColor(0xFFFF0000);
        _trumpRequestTxtPaint.setTextSize(gBoard.getFontSize(R.dimen.trumpRequestTextFontSize));
    }

    /**
     * Writes the totals into the balance column and resets the current column to zero. On boards
     * wider than 320 the spaced format is used, e.g. 12 gives "(A,B) : 12"; on narrower boards it
     * becomes "(A,B):12".
     */
    public void updateTotalScore(int team1point, int team2point) {
        if (_gBoard.getActualWidth() > 320) {
            _currTeam1Text = "(A,B) : 0";
            _currTeam2Text = "(C,ME) : 0";
            _balTeam1Text = "(A,B) : " + team1point;
            _balTeam2Text = "(C,ME) : " + team2point;
        } else {
            _currTeam1Text = "(A,B):0";
            _currTeam2Text = "(C,ME):0";
            _balTeam1Text = "(A,B):" + team1point;
            _balTeam2Text = "(C,ME):" + team2point;

        }
    }

    /**
     * For example, 16 and a player name give "Trump By <name> val 16". A null name blanks the line
     * rather than hiding it.
     */
    public void setTrumpDetails(int trumpValue, String playerName) {
        if (playerName != null) {
            _trumpTxt = "Trump By " + playerName + " val " + trumpValue;
        } else {
            _trumpTxt = "";
        }
    }

    public void setTrumpRequestText(String requestTxt) {
        _trumpRequestTxt = requestTxt;
    }

    /**
     * Changes only the current column and leaves the balance strings from the last
     * updateTotalScore untouched. It uses the same width rule as updateTotalScore.
     */
    public void updateCurrScore(int team1point, int team2point) {
        if (_gBoard.getActualWidth() > 320) {
            _currTeam1Text = "(A,B) : " + team1point;
            _currTeam2Text = "(C,ME) : " + team2point;
        } else {
            _currTeam1Text = "(A,B):" + team1point;
            _currTeam2Text = "(C,ME):" + team2point;
        }
    }

    /**
     * This sets an empty string, not null, so draw still issues a drawText call for the message
     * line.
     */
    public void clear() {
        _msg = "";
    }

    /**
     * A null or empty message is ignored, so the previous message stays on screen. The round
     * number is read at call time, e.g. round 3 with "Your turn" gives "ROUND 3 : Your turn".
     */
    public void setMessage(String msg) {
        if (msg != null && !msg.equals(""))
            _msg = "ROUND " + _gBoard.getRound() + " : " + msg;
    }

    /**
     * Each coordinate is a fixed layout value multiplied by the board's ratio. For example, an x
     * ratio of 1.5 puts the balance column at 398 × 1.5 = 597. The headers sit at y 28, the team
     * rows at 49 and 69, and the trump, message and request lines at 640, 665 and 685.
     */
    public void update() {
        _currHeaderTxtPoint.x = (_gBoard.getXRatio() * 7);
        _currHeaderTxtPoint.y = (_gBoard.getYRatio() * 28);
        _balHeaderTxtPoint.x = (_gBoard.getXRatio() * 398);
        _balHeaderTxtPoint.y = (_gBoard.getYRatio() * 28);

        _currTeam1TxtPoint.x = (_gBoard.getXRatio() * 7);
        _currTeam1TxtPoint.y = (_gBoard.getYRatio() * 49);
        _currTeam2TxtPoint.x = (_gBoard.getXRatio() * 7);
        _currTeam2TxtPoint.y = (_gBoard.getYRatio() * 69);
        _balTeam1TxtPoint.x = (_gBoard.getXRatio() * 398);
        _balTeam1TxtPoint.y = (_gBoard.getYRatio() * 49);
        _balTeam2TxtPoint.x = (_gBoard.getXRatio() * 398);
        _balTeam2TxtPoint.y = (_gBoard.getYRatio() * 69);

        _trumpTxtPoint.x = (_gBoard.getXRatio() * 11);
        _trumpTxtPoint.y = (_gBoard.getYRatio() * 640);

        _msgTxtPoint.x = (_gBoard.getXRatio() * 11);
        _msgTxtPoint.y = (_gBoard.getYRatio() * 665);

        _trumpRequestTxtPoint.x = (_gBoard.getXRatio() * 11);
        _trumpRequestTxtPoint.y = (_gBoard.getYRatio() * 685);
    }

    /**
     * The headers and all four score strings are always drawn, while the three lower lines are
     * drawn only when they are non-null.
     */
    public void draw(Canvas cv) {

        cv.drawText("Curr", _currHeaderTxtPoint.x, _currHeaderTxtPoint.y, _headerTxtPaint);
        cv.drawText("Bal", _balHeaderTxtPoint.x, _balHeaderTxtPoint.y, _headerTxtPaint);

        cv.drawText(_currTeam1Text, _currTeam1TxtPoint.x, _currTeam1TxtPoint.y, _txtPaint);
        cv.drawText(_currTeam2Text, _currTeam2TxtPoint.x, _currTeam2TxtPoint.y, _txtPaint);
        cv.drawText(_balTeam1Text, _balTeam1TxtPoint.x, _balTeam1TxtPoint.y, _txtPaint);
        cv.drawText(_balTeam2Text, _balTeam2TxtPoint.x, _balTeam2TxtPoint.y, _txtPaint);

        if (_trumpTxt != null)
            cv.drawText(_trumpTxt, _trumpTxtPoint.x, _trumpTxtPoint.y, _txtPaint);

        if (_msg != null)
            cv.drawText(_msg, _msgTxtPoint.x, _msgTxtPoint.y, _msgTxtPaint);

        if (_trumpRequestTxt != null) {
            cv.drawText(_trumpRequestTxt, _trumpRequestTxtPoint.x, _trumpRequestTxtPoint.y, _trumpRequestTxtPaint);
        }
    }
}
