/*
 * Models the central play area. It records each played card with the seat it came from. update()
 * reloads each card image at the current scale and places the card against the table edge facing
 * that seat; it also centres the status text. draw() paints the cards in the order they were
 * added, so later cards cover earlier ones, and then paints the status. setRect must be called
 * before canDrop, update or draw, since all three read the rectangle.
 */
package com.symenia.game28;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.ArrayList;

public class TableView {

    protected Paint _paint;
    protected Paint _strokePaint;
    protected Paint _statusStrokePaint;

    protected RectF _rect;
    protected float _statusTxtWidth;
    protected float _statusTxtHeight;
    protected boolean _canAcceptCard;
    protected ArrayList<PlayedCard> _playedCards = new ArrayList<>();
    protected PointF _statusTextPoint = new PointF(0, 0);
    protected String _status = null;
    /**
     * setStatus sets this flag so that update measures the text bounds only once per status
     * change.
     */
    protected boolean _updateTxt = false;
    protected IGameBoard _gBoard;

    public TableView(IGameBoard gb) {
        _gBoard = gb;
        constructorInitializer();
    }

    protected void constructorInitializer() {

        _paint = new Paint();
        _paint.setAntiAlias(true);
        _paint.setARGB(0xff, 0x00, 0x80, 0x40);
        _strokePaint = new Paint();
        _strokePaint.setStrokeWidth(4);
        _strokePaint.setStyle(Paint.Style.STROKE);
        _strokePaint.setColor(Color.GRAY);
        _statusStrokePaint = new Paint();
        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
        _statusStrokePaint.setTypeface(tf);
        _statusStrokePaint.setColor(Color.BLACK);
        _statusStrokePaint.setTextSize(_gBoard.getFontSize(R.dimen.playerNameFontSize));
    }

    public void setRect(RectF rect) {
        _rect = rect;
    }

    public void setStatus(String status) {
        _status = status;
        _updateTxt = true;
    }

    public void setCanAcceptCard(boolean canAccept) {
        _canAcceptCard = canAccept;
    }

    public void addCard(CardView cv, Player.Position pos) {
        _playedCards.add(new PlayedCard(cv, pos));
    }

    public void clear() {
        clearPlayedCards();
    }

    public void clearPlayedCards() {
        _playedCards.clear();
    }

    /**
     * A drop is accepted only while fewer than four cards lie on the table and the point lies
     * inside the rectangle. The left, right and bottom edges count as inside, but the top edge
     * does not; for example, y equal to _rect.top is rejected.
     */
    public boolean canDrop(DragHelper helper) {

        return (_playedCards.size() < 4
                && helper.x >= _rect.left && helper.x <= _rect.right
                && helper.y > _rect.top && helper.y <= _rect.bottom);
    }

    public void update() {
        for (PlayedCard cd : _playedCards) {
            CardView cv = cd.cView;
            Card card = cv.getCard();
            // The image is fetched again on every update, so the card size follows the board's
            // current scale.
            cv.cardImage = _gBoard.getScaledImage(GameBoard.getCardIdFromResource(card.getCardName(), card.getCardSymbol()), false, false);
            cv.width = cv.cardImage.getWidth();
            cv.height = cv.cardImage.getHeight();

            // LEFT and RIGHT cards sit half a card width inside their side edge, centred
            // vertically. TOP cards sit half a height below the top edge, centred horizontally.
            // Every other seat, including TOPLEFT and TOPRIGHT, falls through to the bottom-centre
            // slot.
            if (cd.pos == Player.Position.LEFT) {
                cv.x = _rect.left + (cv.width / 2);
                cv.y = _rect.top + _rect.height() / 2;
            } else if (cd.pos == Player.Position.RIGHT) {
                cv.x = _rect.right - (cv.width / 2);
                cv.y = _rect.top + _rect.height() / 2;
            } else if (cd.pos == Player.Position.TOP) {
                cv.x = _rect.left + _rect.width() / 2;
                cv.y = _rect.top + (cv.height / 2);
            } else {
                cv.x = _rect.left + _rect.width() / 2;
                cv.y = _rect.bottom - (cv.height / 2);
            }
        }

        // The text point is recomputed only after setStatus, so a later setRect leaves the status
        // at its old centre until the status is set again.
        if (_status != null && _updateTxt) {
            Rect rect = new Rect();
            _statusStrokePaint.getTextBounds(_status, 0, _status.length(), rect);

            _statusTxtWidth = rect.width();
            _statusTxtHeight = rect.height();

            _statusTextPoint.x = _rect.left + _rect.width() / 2;
            _statusTextPoint.y = _rect.top + _rect.height() / 2;

            _updateTxt = false;
        }
    }

    public void draw(Canvas cv) {

        if (_playedCards.size() > 0) {
            for (PlayedCard cd : _playedCards) {
                CardView cView = cd.cView;
                cv.save();
                cv.translate(cView.x, cView.y);
                // Translating to the card's centre and offsetting by half its size draws the
                // bitmap centred on x,y.
                cv.drawBitmap(cView.cardImage, -(cView.width) / 2, -(cView.height) / 2, GameBoard.ANTI_ALIAS_PAINT);
                cv.restore();
            }
        }
        drawMiddleText(cv);
    }

    public void drawMiddleText(Canvas canvas) {
        if (_status != null) {
            canvas.save();
            canvas.translate(_statusTextPoint.x, _statusTextPoint.y);
            // The text starts half its measured width left of centre and has its baseline half its
            // height above centre.
            canvas.drawText(_status, -_statusTxtWidth / 2, -_statusTxtHeight / 2, _statusStrokePaint);
            canvas.restore();
        }
    }
}
