/*
 * Lays out and draws one player's seat on a six-player card table, in a frame that is rotated and
 * placed around a per-seat origin. update() picks the layout for the player's position. On the
 * first call it loads the background, glow, figure and texts, computes the origin and registers
 * that seat's rectangle and origin with the board, and on every call it places the cards and
 * trump. Seats are chained: TOPLEFT and TOPRIGHT read TOP's origin, LEFT reads TOPLEFT's, RIGHT
 * reads TOPRIGHT's and BOTTOM reads LEFT's, so those seats must be updated first. draw() then
 * applies that origin and rotation and paints every part in local coordinates.
 */
package com.symenia.game28.sixplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.symenia.game28.Card;
import com.symenia.game28.CardView;
import com.symenia.game28.ImageContainer;
import com.symenia.game28.Player;
import com.symenia.game28.Player.Position;
import com.symenia.game28.PlayerView;
import com.symenia.game28.R;
import com.symenia.game28.TextContainer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A seat view for six-player games. All rectangles and positions it builds are local to the seat,
 * centred on (0,0) before the canvas translation and rotation in draw().
 */
public class PlayerView6P extends PlayerView
{
	/**
	 * The same board object passed to the superclass, kept with its six-player type so rectangles,
	 * origins and ratios can be registered and looked up per position.
	 */
	private final IGameBoard6P _gBoard6P;
	/**
	 * Caches the six card-slot centres per position. An entry is stored before it is filled and is
	 * never rebuilt, so later layout changes do not move the slots.
	 */
	private final HashMap<Position, ArrayList<ImageContainer>> _cardCordinationHash=new HashMap<Position, ArrayList<ImageContainer>>();
	/**
	 * Built by loadTeamText on the first update; stays null until then, which drawText checks.
	 */
	private TextContainer _teamNameContainer;
	private TextContainer _playerNameContainer;
	
	public PlayerView6P(Player player, ArrayList<CardView> cardViews, IGameBoard6P game)
	{
		super(player,cardViews,game);
		this._gBoard6P=game;
	}
	
	/**
	 * Team-name colour is chosen by seat: green for BOTTOM, TOPLEFT and TOPRIGHT, cyan for TOP,
	 * LEFT and RIGHT.
	 */
	@Override
	protected void createTextPaint()
	{
		_txtPaint = new Paint();
		_txtPaint.setAntiAlias(true);
		_txtPaint.setColor(Color.BLACK);
		Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		_txtPaint.setTypeface(tf);
		_txtPaint.setTextSize(_gBoard.getFontSize(R.dimen.playerNameFontSize));
		
		_teamTxtPaint = new Paint();
		_teamTxtPaint.setAntiAlias(true);
		Player.Position position=player.getPosition();
		if(position==Position.BOTTOM || position==Position.TOPRIGHT || position==Position.TOPLEFT)
			_teamTxtPaint.setColor(Color.GREEN);
		else
			_teamTxtPaint.setColor(Color.CYAN);
		tf = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		_teamTxtPaint.setTypeface(tf);
		_teamTxtPaint.setTextSize(_gBoard.getFontSize(R.dimen.teamNameFontSize));
	}

	/**
	 * Returns six slot centres for the position, computing them on the first request. Every
	 * non-bottom seat uses the rectangle registered for TOPRIGHT, which works because all those
	 * seats share the same background image size. Example for a 300-wide rect at left -150 with an
	 * xRatio of 1 and 20-pixel-wide cards: gap = (300-48)/6 = 42 and startX = -126, giving centres
	 * at -116, -74, -32, 10, 52 and 94.
	 */
	private ArrayList<ImageContainer> getCardCordination(Position position)
	{
		ArrayList<ImageContainer> cardCordinations=new ArrayList<ImageContainer>();
		
		if(_cardCordinationHash.containsKey(position))
		{
			cardCordinations=_cardCordinationHash.get(position);
		}
		else
		{
			_cardCordinationHash.put(position, cardCordinations);
			
			Bitmap image = _gBoard.getScaledImage(R.drawable.none6p,false,true);
			int cardW=image.getWidth();
			int cardH=image.getHeight();
			switch (position)
			{
				case TOP:
				case LEFT:
				case RIGHT:
				case TOPLEFT:
				case TOPRIGHT:
				{
					RectF bgRect=_gBoard6P.getRectByPoistion(Position.TOPRIGHT);
					float totalCardWidth=_gBoard.getXRatio()*48;
					
					float cardGap=(bgRect.width()-totalCardWidth)/6;
					float startX=bgRect.left+_gBoard.getXRatio()*6*4;
					float startY=bgRect.bottom-_gBoard6P.getYRatio()*5*1;
					for(int loop=0;loop<6;loop++)
					{
						// Half the card size is added to x and subtracted from y, so the stored
						// point is a card centre whose bottom edge sits just above the rect's
						// bottom.
						cardCordinations.add(new ImageContainer(startX+cardW/2, startY-cardH/2,0));
						startX+=cardGap;
					}
					break;
				}
				// The bottom seat shows face-up cards side by side. Spacing comes from the ace
				// image's width plus a 5-unit gap, starting 14 units in from the rect's top-left
				// corner.
				case BOTTOM: 
				{
					RectF bgRect=_gBoard6P.getRectByPoistion(Position.BOTTOM);
					Bitmap aceImage=_gBoard.getScaledImage(R.drawable.ace_clubs6p,false,true);
					int aceCardW=aceImage.getWidth();
					int aceCardH=aceImage.getHeight();
					float startX=bgRect.left+_gBoard.getXRatio()*14;
					float startY=bgRect.top+_gBoard6P.getYRatio()*14;
					for(int loop=0;loop<6;loop++)
					{
						cardCordinations.add(new ImageContainer(startX+aceCardW/2, startY+aceCardH/2,0));
						startX+=aceCardW+_gBoard.getXRatio()*5;
					}
					break;
				}
			}
		}
		
		return cardCordinations;
	}
	
	/**
	 * Gives every card a face-down image if it has none, then places each card at consecutive
	 * slots starting at the index that centres the hand among the six.
	 */
	private void loadHiddenCards(Position position)
	{
		if(cardViews!=null && cardViews.size()>0)
		{
			int cardCount=cardViews.size();
			int startIndex=getCardContainerStartIndex(cardCount);
			for(CardView card:cardViews)
			{
				if(card.cardImage==null)
				{
					card.cardImage=_gBoard.getScaledImage(R.drawable.none6p,false,false);
					card.width=card.cardImage.getWidth();
					card.height=card.cardImage.getHeight();
				}
				ArrayList<ImageContainer> cardCordinations=getCardCordination(position);
				ImageContainer imageContainer=cardCordinations.get(startIndex);
				card.x=imageContainer.getX();
				card.y=imageContainer.getY();
				card.angle=imageContainer.getAngle();
				startIndex++;
			}
		}
	}

	/**
	 * Runs only while the trump has no image, so the image and placement chosen on the first call
	 * are kept on later calls. An open trump gets its face image at the trump's current width and
	 * height.
	 */
	private void loadTrump(Position position)
	{
		if(_trump!=null)
		{
			if(_trump.cardImage==null)
			{
				if(_trump.isTrumpOpen)
				{
					_trump.cardImage=_gBoard.getTrumpOpenImage(GameBoard6P.getCardIdFromResource(_trump.getCard().getCardName(), _trump.getCard().getCardSymbol()),_trump.width,_trump.height);
				}
				else
				{
					_trump.cardImage=_gBoard.getScaledImage(R.drawable.none6p,false,false);
					RectF bgRect=_gBoard6P.getRectByPoistion(position);
					float startX=bgRect.left+_gBoard.getXRatio()*6*4;
					float startY=0;
					// The bottom seat puts a face-down trump against the rect's bottom edge; the
					// others put it 5 units below the top edge.
					if(position==Position.BOTTOM)
						startY=bgRect.bottom-_trump.cardImage.getHeight()/2;
					else
						startY=bgRect.top+_gBoard6P.getYRatio()*5*1;
					_trump.x=startX;
					_trump.y=startY;
					_trump.width=_trump.cardImage.getWidth();
					_trump.height=_trump.cardImage.getHeight();
				}
			}
		}
	}
	
	/**
	 * The container point is where drawText later centres the text. x sits in the middle of the
	 * right half of the rect, shifted by 20 units. y sits 10 units above the bottom edge for
	 * BOTTOM, otherwise 20 units below the top edge.
	 */
	private void loadTeamText(Position position)
	{
		RectF bgRect=_gBoard6P.getRectByPoistion(position);
		Rect txtBounds=new Rect();
		_teamTxtPaint.getTextBounds(teamName,0,teamName.length(),txtBounds);
		float startX=0,startY=0;
		if(position==Player.Position.BOTTOM)
		{
			startX=(bgRect.width()/2-txtBounds.width())/2+_gBoard6P.getXRatio()*4*5;
			startY=bgRect.height()/2-_gBoard6P.getYRatio()*5*2;
		}
		else
		{
			startX=(bgRect.width()/2-txtBounds.width())/2+_gBoard6P.getXRatio()*4*5;
			startY=-bgRect.height()/2+_gBoard6P.getYRatio()*5*4;
		}
		_teamNameContainer=new TextContainer(teamName,startX,startY,txtBounds.width(),txtBounds.height());
	}
	
	/**
	 * x stays 0 so the name is centred horizontally on the seat. y sits 20 units above the rect's
	 * bottom edge for BOTTOM, otherwise 5 units below the centre.
	 */
	private void loadNameText(Position position)
	{
		String lPlayerName=player.getName();
		RectF bgRect=_gBoard6P.getRectByPoistion(position);
		Rect txtBounds=new Rect();
		_txtPaint.getTextBounds(lPlayerName, 0, lPlayerName.length(),txtBounds);
		float startX=0,startY=0;
		if(position==Player.Position.BOTTOM)
		{
			startY=bgRect.height()/2-_gBoard6P.getYRatio()*5*4;
		}
		else
		{
			startY=_gBoard6P.getYRatio()*5*1;
		}
		_playerNameContainer=new TextContainer(lPlayerName,startX,startY,txtBounds.width(),txtBounds.height());
	}
	
	@Override
	public void onTouch(float currentX,float currentY, int eventType)
	{
		// A trump open request is sent only when a touch is released and this seat holds a trump.
		if(eventType==MotionEvent.ACTION_UP)
		{
			if(_trump!=null)
			{
				//Map the touch into this player's rotated frame and test it against the player's region
				RectF bgRect=_gBoard6P.getRectByPoistion(player.getPosition());
				// This inverts the canvas transform used in draw(), where screen = orgin +
				// rotate(angle) * local, by rotating the offset from orgin back by angle. At angle 0
				// it reduces to newX = currentX - orgin.x and newY = currentY - orgin.y.
				double angle=Math.toRadians(orginRotationAngle);
				double newX=(currentX-orgin.x)*Math.cos(angle)+(currentY-orgin.y)*Math.sin(angle);
				double newY=(currentY-orgin.y)*Math.cos(angle)-(currentX-orgin.x)*Math.sin(angle);
				
				// Tests the local point against the rect centred on (0,0) with inclusive edges. A
				// hit asks the board to open the trump in this player's name.
				if((newX>=-bgRect.width()/2 && newX<=bgRect.width()/2) && (newY>=-bgRect.height()/2 && newY<=bgRect.height()/2))
					_gBoard.openTrump(player.getName());
			}
		}
	}
	
	@Override
	public void update()
	{
		// Any position other than the five listed is laid out as the bottom seat.
		Position position=player.getPosition();
		if(position==Position.LEFT)
			updateLeftPlayer();
		else if(position==Position.TOP)
			updateTopPlayer();
		else if(position==Position.RIGHT)
			updateRightPlayer();
		else if(position==Position.TOPLEFT)
			updateTopLeftPlayer();
		else if(position==Position.TOPRIGHT)
			updateTopRightPlayer();
		else
			updateBottomPlayer();
	}
	
	private void updateTopPlayer()
	{
		// A missing background image marks the first call. Setup runs once and later calls only
		// re-place cards and trump.
		if(_bg.getImage()==null)
		{
			_bg.setImage(_gBoard.getScaledImage(R.drawable.secbg6p,false,true));
			_bg.setX(0);
			_bg.setY(0);
			_indicatorContainer.setImage(_gBoard.getScaledImage(R.drawable.secbg6pglow,false,true));
			_indicatorContainer.setX(0);
			_indicatorContainer.setY(0);
			// The top seat is centred on the screen width. Its origin y is half the background
			// height plus 42 units, so the seat hangs just below the top edge.
			float originX=_gBoard.getActualWidth()/2;
			float originY=_bg.getImage().getHeight()/2+_gBoard6P.getYRatio()*7*6;
			
			orgin=new PointF(originX,originY);
			
			RectF bgRect=new RectF();
			bgRect.left=_bg.getX()-_bg.getImage().getWidth()/2;
			bgRect.top=_bg.getY()-_bg.getImage().getHeight()/2;
			bgRect.right=bgRect.left+_bg.getImage().getWidth();
			bgRect.bottom=bgRect.top+_bg.getImage().getHeight();
			// Registering TOP's rect and origin comes before the other seats are updated, because
			// they compute their own origins from it.
			_gBoard6P.registerRect(Position.TOP, bgRect);
			_gBoard6P.registerOrgin(Position.TOP, orgin);
			
			_playerImg=new ImageContainer();
			_playerImg.setImage(_gBoard.getScaledImage(R.drawable.topplayer, false,true));
			// The figure is anchored at the rect's top edge; the bottom seat anchors it at the
			// bottom edge instead.
			float yPos=bgRect.top;
			_playerImg.setX(0);
			_playerImg.setY(yPos);
			
			teamName=player.getTeamName().toString();
			loadTeamText(Position.TOP);
			loadNameText(Position.TOP);
		}
		loadHiddenCards(Position.TOP);
		loadTrump(Position.TOP);
	}
	
	private void updateTopLeftPlayer()
	{
		if(_bg.getImage()==null)
		{
			// Rotated -56 degrees. The origin is half a background width plus 50 units left of
			// TOP's origin, and half a background height plus 50 units below it.
			orginRotationAngle=-56;
			PointF orginPoint=_gBoard6P.getOrginByPoistion(Position.TOP);
			
			_bg.setImage(_gBoard.getScaledImage(R.drawable.secbg6p, false,true));
			_indicatorContainer.setImage(_gBoard.getScaledImage(R.drawable.secbg6pglow,false,true));
			_indicatorContainer.setX(0);
			_indicatorContainer.setY(0);
			float originX=orginPoint.x-_bg.getImage().getWidth()/2-_gBoard6P.getXRatio()*5*10;
			float originY=orginPoint.y+_bg.getImage().getHeight()/2+_gBoard6P.getYRatio()*5*10;

			_bg.setX(0);
			_bg.setY(0);
			_bg.setAngle(0);
			
			RectF bgRect=new RectF();
			bgRect.left=_bg.getX()-_bg.getImage().getWidth()/2;
			bgRect.top=_bg.getY()-_bg.getImage().getHeight()/2;
			bgRect.right=bgRect.left+_bg.getImage().getWidth();
			bgRect.bottom=bgRect.top+_bg.getImage().getHeight();
			orgin=new PointF(originX, originY);
			_gBoard6P.registerRect(Position.TOPLEFT, bgRect);
			_gBoard6P.registerOrgin(Position.TOPLEFT, orgin);
			
			_playerImg=new ImageContainer();
			_playerImg.setImage(_gBoard.getScaledImage(R.drawable.topleftplayer, false,true));
			float yPos=bgRect.top;
			_playerImg.setX(0);
			_playerImg.setY(yPos);
			
			teamName=player.getTeamName().toString();
			loadTeamText(Position.TOPLEFT);
			loadNameText(Position.TOPLEFT);
		}
		loadHiddenCards(Position.TOPLEFT);
		loadTrump(Position.TOPLEFT);
	}
	
	private void updateTopRightPlayer()
	{
		if(_bg.getImage()==null)
		{
			// Mirror of the top-left seat: +56 degrees, with the origin offset to the right of
			// TOP's origin by the same amounts.
			orginRotationAngle=56;
			PointF orginPoint=_gBoard6P.getOrginByPoistion(Position.TOP);
			
			_bg.setImage(_gBoard.getScaledImage(R.drawable.secbg6p, false,true));
			float originX=orginPoint.x+_bg.getImage().getWidth()/2+_gBoard6P.getXRatio()*5*10;
			float originY=orginPoint.y+_bg.getImage().getHeight()/2+_gBoard6P.getYRatio()*5*10;
			
			_bg.setX(0);
			_bg.setY(0);
			_bg.setAngle(0);
			_indicatorContainer.setImage(_gBoard.getScaledImage(R.drawable.secbg6pglow,false,true));
			_indicatorContainer.setX(0);
			_indicatorContainer.setY(0);
			RectF bgRect=new RectF();
			bgRect.left=_bg.getX()-_bg.getImage().getWidth()/2;
			bgRect.top=_bg.getY()-_bg.getImage().getHeight()/2;
			bgRect.right=bgRect.left+_bg.getImage().getWidth();
			bgRect.bottom=bgRect.top+_bg.getImage().getHeight();
			orgin=new PointF(originX, originY);
			_gBoard6P.registerRect(Position.TOPRIGHT, bgRect);
			_gBoard6P.registerOrgin(Position.TOPRIGHT, orgin);
			_playerImg=new ImageContainer();
			_playerImg.setImage(_gBoard.getScaledImage(R.drawable.toprightplayer, false,true));
			float yPos=bgRect.top;
			_playerImg.setX(0);
			_playerImg.setY(yPos);
			
			teamName=player.getTeamName().toString();
			loadTeamText(Position.TOPRIGHT);
			loadNameText(Position.TOPRIGHT);
		}
		loadHiddenCards(Position.TOPRIGHT);
		loadTrump(Position.TOPRIGHT);
	}
	
	private void updateLeftPlayer()
	{
		if(_bg.getImage()==null)
		{
			// Turned -90 degrees, so the background's height spans horizontally. originX is half
			// that height plus 42 units from the left screen edge. originY is one background width
			// below TOPLEFT's origin.
			orginRotationAngle=-90;
			PointF orginPoint=_gBoard6P.getOrginByPoistion(Position.TOPLEFT);
			
			_bg.setImage(_gBoard.getScaledImage(R.drawable.secbg6p, false,true));
			float originX=_bg.getImage().getHeight()/2+_gBoard6P.getXRatio()*7*6;
			float originY=orginPoint.y+_bg.getImage().getWidth();
			
			_bg.setX(0);
			_bg.setY(0);
			_indicatorContainer.setImage(_gBoard.getScaledImage(R.drawable.secbg6pglow,false,true));
			_indicatorContainer.setX(0);
			_indicatorContainer.setY(0);
			
			RectF bgRect=new RectF();
			bgRect.left=_bg.getX()-_bg.getImage().getWidth()/2;
			bgRect.top=_bg.getY()-_bg.getImage().getHeight()/2;
			bgRect.right=bgRect.left+_bg.getImage().getWidth();
			bgRect.bottom=bgRect.top+_bg.getImage().getHeight();
			orgin=new PointF(originX, originY);
			_gBoard6P.registerRect(Position.LEFT, bgRect);
			_gBoard6P.registerOrgin(Position.LEFT, orgin);
			
			_playerImg=new ImageContainer();
			_playerImg.setImage(_gBoard.getScaledImage(R.drawable.leftplayer, false,true));
			float yPos=bgRect.top;
			_playerImg.setX(0);
			_playerImg.setY(yPos);
			
			teamName=player.getTeamName().toString();
			loadTeamText(Position.LEFT);
			loadNameText(Position.LEFT);
		}
		loadHiddenCards(Position.LEFT);
		loadTrump(Position.LEFT);
	}

	private void updateRightPlayer()
	{
		if(_bg.getImage()==null)
		{
			orginRotationAngle=90;
			PointF orginPoint=_gBoard6P.getOrginByPoistion(Position.TOPRIGHT);
			
			_bg.setImage(_gBoard.getScaledImage(R.drawable.secbg6p, false,true));
			// Mirrors the left seat against the screen's actual width, and stacks below TOPRIGHT's
			// origin instead of TOPLEFT's.
			float originX=_gBoard.getActualWidth()-_bg.getImage().getHeight()/2-_gBoard6P.getXRatio()*7*6;
			float originY=orginPoint.y+_bg.getImage().getWidth();//Image width
			
			_bg.setX(0);
			_bg.setY(0);
			_indicatorContainer.setImage(_gBoard.getScaledImage(R.drawable.secbg6pglow,false,true));
			_indicatorContainer.setX(0);
			_indicatorContainer.setY(0);
			
			RectF bgRect=new RectF();
			bgRect.left=_bg.getX()-_bg.getImage().getWidth()/2;
			bgRect.top=_bg.getY()-_bg.getImage().getHeight()/2;
			bgRect.right=bgRect.left+_bg.getImage().getWidth();
			bgRect.bottom=bgRect.top+_bg.getImage().getHeight();
			orgin=new PointF(originX, originY);
			_gBoard6P.registerRect(Position.RIGHT, bgRect);
			_gBoard6P.registerOrgin(Position.RIGHT, orgin);
			
			_playerImg=new ImageContainer();
			_playerImg.setImage(_gBoard.getScaledImage(R.drawable.rightplayer, false,true));
			float yPos=bgRect.top;
			_playerImg.setX(0);
			_playerImg.setY(yPos);
			
			teamName=player.getTeamName().toString();
			loadTeamText(Position.RIGHT);
			loadNameText(Position.RIGHT);
		}
		loadHiddenCards(Position.RIGHT);
		loadTrump(Position.RIGHT);
	}

	private void updateBottomPlayer()
	{
		if(_bg.getImage()==null)
		{
			// Unrotated seat using the larger primary background. It is centred horizontally and
			// placed vertically from LEFT's origin plus half of its own width, less 20 units.
			orginRotationAngle=0;
			PointF leftOrginPoint=_gBoard6P.getOrginByPoistion(Position.LEFT);
			_bg.setImage(_gBoard.getScaledImage(R.drawable.primarybg, false,true));
			float originX=_gBoard.getActualWidth()/2;
			float originY=leftOrginPoint.y+_bg.getImage().getWidth()/2-_gBoard6P.getYRatio()*5*4;
			
			_bg.setX(0);
			_bg.setY(0);
			_indicatorContainer.setImage(_gBoard.getScaledImage(R.drawable.primarybgglow,false,true));
			_indicatorContainer.setX(0);
			_indicatorContainer.setY(0);
			
			RectF bgRect=new RectF();
			bgRect.left=_bg.getX()-_bg.getImage().getWidth()/2;
			bgRect.top=_bg.getY()-_bg.getImage().getHeight()/2;
			bgRect.right=bgRect.left+_bg.getImage().getWidth();
			bgRect.bottom=bgRect.top+_bg.getImage().getHeight();
			// The rectangle is also kept in the inherited rect field as well as being registered
			// with the board.
			rect=bgRect;
			orgin=new PointF(originX,originY);
			_gBoard6P.registerRect(Position.BOTTOM, rect);
			_gBoard6P.registerOrgin(Position.BOTTOM, orgin);
			
			_playerImg=new ImageContainer();
			_playerImg.setImage(_gBoard.getScaledImage(R.drawable.bottomplayer, false,true));
			float yPos=bgRect.bottom;
			_playerImg.setX(0);
			_playerImg.setY(yPos);
			teamName=player.getTeamName().toString();
			loadTeamText(Position.BOTTOM);
			loadNameText(Position.BOTTOM);
		}
		// Same placement as loadHiddenCards, except each card without an image gets its face image
		// from its name and symbol instead of the face-down image.
		if(cardViews!=null && cardViews.size()>0)
		{
			int cardCount=cardViews.size();
			int startIndex=getCardContainerStartIndex(cardCount);
			for(CardView card:cardViews)
			{
				if(card.cardImage==null)
				{
					Card cardEntity=card.getCard();
					card.cardImage=_gBoard.getScaledImage(GameBoard6P.getCardIdFromResource(cardEntity.getCardName(),cardEntity.getCardSymbol()),false,false);
					card.width=card.cardImage.getWidth();
					card.height=card.cardImage.getHeight();
				}
				ArrayList<ImageContainer> cardCordinations=getCardCordination(Player.Position.BOTTOM);
				ImageContainer imageContainer=cardCordinations.get(startIndex);
				card.x=imageContainer.getX();
				card.y=imageContainer.getY();
				card.angle=imageContainer.getAngle();
				startIndex++;
			}
		}
		loadTrump(Player.Position.BOTTOM);
	}
	
	@Override
	public void draw(Canvas canvas)
	{	
		// Moves the canvas to the seat origin and rotates it, so every part below is drawn in
		// local coordinates. The save/restore pair keeps this transform from leaking into other
		// views. Parts are painted in order, so later ones cover earlier ones.
		canvas.save();
		canvas.translate(orgin.x,orgin.y);
		canvas.rotate(orginRotationAngle);
		drawBg(canvas);
		drawPlayerFig(canvas);
		drawText(canvas);
		drawTrump(canvas);
		drawCards(canvas);
		drawIndication(canvas);
		canvas.restore();
	}
	
	/**
	 * Each text is drawn shifted back by half its measured bounds from its container point. The
	 * nulls being checked cover draws made before the first update.
	 */
	public void drawText(Canvas canvas)
	{
		if(_teamNameContainer!=null)
		{
			canvas.save();
			canvas.translate(_teamNameContainer.x, _teamNameContainer.y);
			canvas.drawText(_teamNameContainer.text, -_teamNameContainer.width/2, -_teamNameContainer.height/2,_teamTxtPaint);
			canvas.restore();
		}
		if(_playerNameContainer!=null)
		{
			canvas.save();
			canvas.translate(_playerNameContainer.x, _playerNameContainer.y);
			canvas.drawText(_playerNameContainer.text, -_playerNameContainer.width/2, -_playerNameContainer.height/2,_txtPaint);
			canvas.restore();
		}
	}

	/**
	 * Gives the first of the six slots so that a hand of n cards sits near the middle of the row.
	 * For example, 1 card uses slot 3, 3 cards use slots 2–4, 5 cards use 1–5 and 6 cards use 0–5.
	 * A count of 0 returns -1, and counts not listed keep the initial 0.
	 */
	@Override
	public int getCardContainerStartIndex(int cardCount)
	{
		int startIndex=0;
		switch(cardCount)
		{
		case 0:
			startIndex=-1;
			break;
		case 1:
		case 2:
			startIndex=3;
			break;
		case 3:
		case 4:
			startIndex=2;
			break;
		case 5:
			startIndex=1;
			break;
		case 6:
			startIndex=0;
			break;
		}
		return startIndex;
	}
}
