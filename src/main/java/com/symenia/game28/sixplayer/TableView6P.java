/*
 * Draws the central table and the cards played onto it for six seats, and decides whether a
 * dragged card may be dropped there. The first update loads the table image and sets _rect centred
 * on (0,0) and orgin in screen space. draw translates the canvas to orgin, so _rect and every card
 * position are relative to it. canDrop and draw read orgin, so update has to run before either.
 * The status text is measured only while no card has been played.
 */
package com.symenia.game28.sixplayer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.symenia.game28.Card;
import com.symenia.game28.CardView;
import com.symenia.game28.DragHelper;
import com.symenia.game28.GameBoard;
import com.symenia.game28.ImageContainer;
import com.symenia.game28.PlayedCard;
import com.symenia.game28.Player;
import com.symenia.game28.R;
import com.symenia.game28.TableView;

public class TableView6P extends TableView {
	private final ImageContainer _bg=new ImageContainer();
	private final IGameBoard6P _gBoard6P;
	private PointF orgin;
	
	public TableView6P(IGameBoard6P gBoard) {
		super(gBoard);
		_gBoard6P=gBoard;
	}
	@Override
	protected void constructorInitializer(){
		// Sets up a green table fill, a 4-pixel gray stroke, and bold white status text sized from
		// the playerNameFontSize dimension.
		_paint = new Paint();
		_paint.setAntiAlias(true);
		_paint.setARGB(255, 0, 128, 64);
		_strokePaint=new Paint();
		_strokePaint.setStrokeWidth(4.0f);
		_strokePaint.setStyle(Paint.Style.STROKE);
		_strokePaint.setColor(Color.GRAY);
		_statusStrokePaint=new Paint();
		Typeface typeFace = Typeface.create("Helvetica",Typeface.BOLD);
		_statusStrokePaint.setTypeface(typeFace);
		_statusStrokePaint.setColor(Color.WHITE);
		_statusStrokePaint.setTextSize(_gBoard.getFontSize(R.dimen.playerNameFontSize));
	}
	@Override
	public void setStatus(String txt) {
		// Removes every "1st " occurrence, e.g. "1st Bid" becomes "Bid". It flags _updateTxt so
		// the next update measures the text again.
		_status = txt.replaceAll("1st ", "");
		_updateTxt = true;
	}
	@Override
	public boolean canDrop(DragHelper helper) {
		// Drop bounds are a table-sized box centred on orgin, e.g. orgin (240,300) and a 200x100
		// table accept x from 140 to 340 and y above 250 up to 350. Drops stop once six cards lie
		// on the table.
		float leftB=orgin.x - _rect.width()/2;
		float rightB=orgin.x + _rect.width()/2;
		float topB=orgin.y - _rect.height()/2;
		float bottomB=orgin.y + _rect.height()/2;
		if(_playedCards.size() >= 6
				|| helper.screenX < leftB
				|| helper.screenX > rightB
				|| helper.screenY <= topB
				|| helper.screenY > bottomB) {
			return false;
		}
		return true;
	}

	@Override
	public void update(){
		// Runs only until the image is loaded. Because the image sits at (0,0), a 200x120 image
		// gives _rect from (-100,-60) to (100,60), and orgin places that centre at half the board
		// width, 40 y-ratio units above the LEFT seat.
		if(_bg.getImage() == null) {
			PointF tablePt = _gBoard6P.getOrginByPoistion(Player.Position.LEFT);
			_bg.setImage(_gBoard.getScaledImage(R.drawable.table, false, true));
			float tempX = _gBoard.getActualWidth() / 2;
			float tempY=tablePt.y-_gBoard6P.getYRatio()*40;
			_bg.setX(0);
			_bg.setY(0);
			_rect=new RectF();
			_rect.left = _bg.getX() - _bg.getImage().getWidth()/2;
			_rect.top = _bg.getY() - _bg.getImage().getHeight()/2;
			_rect.right = _rect.left + _bg.getImage().getWidth();
			_rect.bottom = _rect.top + _bg.getImage().getHeight();
			orgin=new PointF(tempX, tempY);
		}
		// Any played card clears the status, so status text shows only on an empty table.
		if(_playedCards.size() == 0) {
			if (_status != null && _updateTxt) {
				Rect bounds = new Rect();
				_statusStrokePaint.getTextBounds(_status, 0, _status.length(), bounds);
				_statusTxtWidth = bounds.width();
				_statusTxtHeight = bounds.height();
				_statusTextPoint.x = _rect.left + _rect.width() / 2;
				_statusTextPoint.y = _rect.top + _rect.height() / 2;
				_updateTxt = false;
			}
		} else {
			_status = null;
		}
		CardView cView; Card card;
		// Every update rescales each card to 0.75 and places it by seat. LEFT and RIGHT sit 30
		// x-ratio units in from the sides and 30 y-ratio units below the middle. TOP is
		// top-centre. TOPLEFT and TOPRIGHT sit one and a half card heights down less 15 y-ratio
		// units. Any other seat goes bottom-centre.
		for(PlayedCard pCard :_playedCards) {
			cView = pCard.cView;
			card = cView.getCard();
			int cardId = GameBoard6P.getCardIdFromResource(card.getCardName(), card.getCardSymbol());
			cView.cardImage = _gBoard.getScaledImage(cardId, 0.75f, 0.75f);
			cView.width = cView.cardImage.getWidth();
			cView.height = cView.cardImage.getHeight();
			if(pCard.pos == Player.Position.LEFT) {
				cView.x = _rect.left + cView.width / 2 + _gBoard.getXRatio() * 30;
				cView.y = _rect.top + _rect.height() / 2 + _gBoard.getYRatio() * 30;
			} else if(pCard.pos == Player.Position.RIGHT) {
				cView.x = _rect.right - cView.width / 2 - _gBoard.getXRatio() * 30;
				cView.y = _rect.top + _rect.height() / 2 + _gBoard.getYRatio() * 30;
			} else if(pCard.pos == Player.Position.TOP) {
				cView.x = _rect.left + _rect.width() / 2;
				cView.y = _rect.top + cView.height / 2;
			} else if(pCard.pos == Player.Position.TOPLEFT) {
				cView.x = _rect.left + cView.width / 2 + _gBoard.getXRatio() * 30;
				cView.y = _rect.top + cView.height + cView.height / 2 - _gBoard.getYRatio() * 15;				
			} else if(pCard.pos == Player.Position.TOPRIGHT) {
				cView.x = _rect.right - cView.width / 2 - _gBoard.getXRatio() * 30;
				cView.y = _rect.top + cView.height + cView.height / 2 - _gBoard.getYRatio() * 15;
			} else {
				cView.x = _rect.left + _rect.width() / 2;
				cView.y = _rect.bottom - cView.height / 2;
			}
		}
	}
	@Override
	public void draw(Canvas canvas){
		// After the translate, the zero-based coordinates of _rect and the cards land around orgin
		// on screen.
		canvas.save();
		canvas.translate(orgin.x, orgin.y);
		drawBg(canvas);
		drawCards(canvas);
		canvas.restore();
	}
	public void drawBg(Canvas canvas){
		if(_bg.getImage() == null) {
			return;
		}
		canvas.save();
		// Offsetting by half the image size centres the bitmap on its point, and the rotation
		// turns it about that centre.
		float offX = -_bg.getImage().getWidth()/2;
		float offY = -_bg.getImage().getHeight()/2;
		canvas.translate(_bg.getX(), _bg.getY());
		canvas.rotate(_bg.getAngle());
		canvas.drawBitmap(_bg.getImage(), offX, offY , GameBoard.ANTI_ALIAS_PAINT);
		canvas.restore();
	}
	public void drawCards(Canvas canvas){
		// Cards are drawn centred on their points in list order, so later cards overlap earlier
		// ones. The middle text is drawn after them.
		if(_playedCards.size() > 0) {
			CardView cView;
			for(PlayedCard pCard :_playedCards) {
				cView = pCard.cView;
				canvas.save();
				canvas.translate(cView.x, cView.y);
				float offX = -cView.width/2;
				float offY = -cView.height/2;
				canvas.drawBitmap(cView.cardImage, offX, offY, GameBoard.ANTI_ALIAS_PAINT);
				canvas.restore();
			}
		}
		drawMiddleText(canvas);
	}
}
