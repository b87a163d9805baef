/*
 * Lays out and paints one seat's hand at a card table: its background, player figure, name and
 * team text, trump card, cards and a blinking turn light. The constructor builds eight fixed card
 * slots for the seat from the board's scale ratios. Each update() call picks the layout for the
 * seat's position, loads images the first time, and places the cards into the middle run of those
 * slots. draw() then paints everything from these stored positions. The card list is shared with
 * the caller, and the turn light's state is driven by setIndiciation, showIndication and
 * resetIndication.
 */
package com.symenia.game28;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.symenia.game28.sixplayer.PlayerView6P;

import java.util.ArrayList;

public class PlayerView 
{
	/**
	 * Eight slots of x, y and angle for this seat. The first four are literal values and the last
	 * four are mirrored from them, so a hand always occupies a contiguous run centred in the fan.
	 */
	protected ArrayList<ImageContainer> _cardPositionArray;
	public RectF rect;
	/**
	 * Centre of the background image, set on the first update(); it stays null until then, and the
	 * figure and indicator positions are offsets from it.
	 */
	public PointF orgin;
	public float orginRotationAngle = 0.0f;
	public Player player;
	public IGameBoard _gBoard;
	protected CardView _trump;
	protected ImageContainer _bg;
	protected ImageContainer _playerImg;
	protected ImageContainer _playerJokerImg;
	protected String teamName;
	protected Paint _txtPaint;
	protected PointF _txtPoint;
	protected Paint _teamTxtPaint;
	protected PointF _teamTxtPoint;
	protected Paint _turnIndicationPaint;
	protected ImageContainer _indicatorContainer;
	/**
	 * True while this seat may drop a card; read through canDropCardOnTable().
	 */
	protected boolean _canDropCard;
	public ArrayList<CardView> cardViews;
	private boolean _canShowIndication;
	public boolean turnIndicationOn = false;
	/**
	 * Counts showIndication() calls between two blinks of the turn light.
	 */
	private int _delayCount;
	
	/**
	 * The list passed in is kept, not copied, so adds and removes here are seen by the caller and
	 * the reverse.
	 */
	public PlayerView(Player player, ArrayList<CardView> cardList,IGameBoard gBoard)
	{
		super();
		_cardPositionArray = null;
		rect = null;
		orgin = null;
		orginRotationAngle = 0.0f;
		_bg = new ImageContainer();		
		_trump = null;
		_playerImg = new ImageContainer();
		_playerJokerImg = new ImageContainer();
		teamName = "";
		_txtPoint = new PointF();
		_teamTxtPoint = new PointF();
		_indicatorContainer = new ImageContainer();
		_canDropCard = false;
		_delayCount = 0;
		this.player = player;
		this.cardViews = cardList;
		this._gBoard = gBoard;
		// The two steps below read player's position and _gBoard, so both must be assigned before
		// these calls.
		loadCardPosition();
		createTextPaint();
		createTurnIndicationPaint();
	}
	
	public void clear()
	{
		// Empties the caller's list too, since cardViews is the same object, and turns off the
		// turn indicator.
		this.cardViews.clear();		
		resetIndication();
	}

	public boolean canDropCardOnTable()
	{
		return _canDropCard;
	}
	
	/**
	 * The new view has no image yet; the next update() gives it one and a slot.
	 */
	public void addCard(Card card)
	{
		CardView cardViewer = new CardView(card);
		this.cardViews.add(cardViewer);		
	}

	/**
	 * Removes only the first view whose card compares equal and has the same symbol; if none
	 * matches, nothing changes. For a non-computer player the card is also taken out of the Player
	 * model.
	 */
	public void removeCard(Card card,boolean isComputerPlayer)
	{
		for (int i = 0; i < this.cardViews.size(); i++)
		{
			CardView cv = this.cardViews.get(i);
			Card playerCard = cv.getCard();
			if(Card.compare(playerCard,card) == 0 && playerCard.getCardSymbol() == card.getCardSymbol())
			{
				this.cardViews.remove(i);
				if(isComputerPlayer == false)
				{
					player.removeCard(card);
				}
				break;
			}
		}

	}

	/**
	 * Dropping the image makes the next update() reload it. The reload sees isTrumpOpen and
	 * fetches the face image instead of the back.
	 */
	public void openTrump()
	{
		if(_trump == null)
			return;
		
		_trump.isTrumpOpen = true;
		_trump.cardImage = null;
	}

	public void setTrump(CardView trumpCard)
	{
		_trump = trumpCard;
	}

	public void removeTrump()
	{
		_trump = null;
	}
	
	/**
	 * Only a finger lift is handled. The trump's left edge counts as a hit, while the other three
	 * edges do not, and a hit asks the board to open the trump for "ME".
	 */
	public void onTouch(float x,float y,int type)
	{
		if(type == MotionEvent.ACTION_UP)
		{
			if(_trump != null)
			{
				if(x >= _trump.convertedX && x < _trump.convertedX+_trump.width &&
						y > _trump.convertedY && y < _trump.convertedY+_trump.height)
				{
					_gBoard.openTrump("ME");
				}
			}
		}
		
	}
	
	/**
	 * Any position other than LEFT, TOP or RIGHT gets the bottom layout.
	 */
	public void update()
	{
		Player.Position playerPos = player.getPosition();
		if (playerPos == Player.Position.LEFT)
		{
			updateLeftPlayer();
		}
		else if (playerPos == Player.Position.TOP)
		{
			updateTopPlayer();
		}
		else if (playerPos == Player.Position.RIGHT)
		{
			updateRightPlayer();
		}
		else
		{
			updateBottomPlayer();
		}


	}

	/**
	 * The four literal slots of each seat are mirrored in reverse order. The index size()-a reads
	 * 3, 2, 1, 0 as the list grows by one and a grows by two each pass, so slot 4 mirrors slot 3
	 * and slot 7 mirrors slot 0. Every position not BOTTOM, LEFT or RIGHT takes the top branch.
	 */
	private void loadCardPosition()
	{
		float xRatio = _gBoard.getXRatio();
		float yRatio = _gBoard.getYRatio();
		int length = _gBoard.getActualWidth();
		
		if(player.getPosition() == Player.Position.BOTTOM)
		{			
			_cardPositionArray = new ArrayList<ImageContainer>();

			ImageContainer ct = new ImageContainer(56.0f * xRatio,540.0f * yRatio,-46.0f); 
			_cardPositionArray.add(ct);
			ct = new ImageContainer(97 * xRatio,508 * yRatio,-40.5f); 
			_cardPositionArray.add(ct);
			ct = new ImageContainer(147.0f * xRatio,474.0f * yRatio,-30.61f); 
			_cardPositionArray.add(ct);
			ct = new ImageContainer(207.0f * xRatio,454.0f * yRatio,-12.0f); 
			_cardPositionArray.add(ct);	
		
			ct = null;
			int a = 1;
			// The bottom mirror axis is half the board's actual width, not a scaled constant.
			length /= 2;
			// Mirror the first four positions around the horizontal centre.
			for (int i = 0; i < 4; i++)
			{
				ct = new ImageContainer();
				
				ImageContainer copyPaste = _cardPositionArray.get((_cardPositionArray.size()-a));
				
				// newX = 2*half - x. With an actual width of 480 and xRatio 1, slot 3 at x 207
				// mirrors to 273.
				float newX = length+(length - copyPaste.getX());
				ct.setX(newX);
				ct.setY(copyPaste.getY());
				ct.setAngle(-copyPaste.getAngle());
				_cardPositionArray.add(ct);
				a = a+2;
			}
		}
		else
		{
			if(player.getPosition() == Player.Position.LEFT)
			{
				_cardPositionArray = new ArrayList<ImageContainer>();
				
				ImageContainer ct = new ImageContainer(76.0f * xRatio,190.0f * yRatio,45.0f); 
				_cardPositionArray.add(ct);
				ct = new ImageContainer(93.0f * xRatio,206.0f * yRatio,55.0f);
				_cardPositionArray.add(ct);
				ct = new ImageContainer(108.0f * xRatio,224.0f * yRatio,66.5f); 
				_cardPositionArray.add(ct);
				ct = new ImageContainer(119.0f * xRatio,247.0f * yRatio,82.87f);
				_cardPositionArray.add(ct);
				
				
				int a = 1;
				ct = null;
				// The left fan mirrors across y = 260*yRatio.
				float heigth = 260.0f * yRatio;
				for (int i = 0; i < 4; i++)
				{
					ct = new ImageContainer();
					ImageContainer copyPaste = _cardPositionArray.get((_cardPositionArray.size()-a)); 
					float newY = heigth+(heigth - copyPaste.getY());
					ct.setX(copyPaste.getX());
					ct.setY(newY);
					// The mirrored angle works out to 180 - angle. With yRatio 1, slot 3 (y 247,
					// angle 82.87) becomes y 273 and angle 97.13.
					float newAngle = 90.0f - copyPaste.getAngle();
					ct.setAngle(90.0f+newAngle);
					_cardPositionArray.add(ct);
					a = a+2;
				}
			}
			
			else if(player.getPosition() == Player.Position.RIGHT)
			{
				 _cardPositionArray = new ArrayList<ImageContainer>();
				
				ImageContainer ct = new ImageContainer(398.0f * xRatio,328.0f * yRatio,218.0f); 
				_cardPositionArray.add(ct);		
				ct = new ImageContainer(376.0f * xRatio,315.0f * yRatio,225.0f); 
				_cardPositionArray.add(ct);		
				ct = new ImageContainer(356.0f * xRatio,296.0f * yRatio,239.5f); 
				_cardPositionArray.add(ct);	
				ct = new ImageContainer(344.0f * xRatio,273.0f * yRatio,262.87f); 
				_cardPositionArray.add(ct);	
				
				
				int a = 1;
				ct = null;
				float heigth = 260.0f * yRatio;
				for (int i = 0; i < 4; i++)
				{
					ct = new ImageContainer();
					ImageContainer copyPaste = _cardPositionArray.get((_cardPositionArray.size()-a)); 
					// Same y mirror as the left seat.
					float newY = heigth-(copyPaste.getY() - heigth);
					ct.setX(copyPaste.getX());
					ct.setY(newY);
					// The mirrored angle works out to 540 - angle, so 262.87 becomes 277.13.
					float newAngle = 270.0f - copyPaste.getAngle();
					ct.setAngle(270.0f+newAngle);
					_cardPositionArray.add(ct);
					a = a+2;
				}
				
			}
			else //Top
			{
				_cardPositionArray = new ArrayList<ImageContainer>();
				
				ImageContainer ct = new ImageContainer(326.0f * xRatio,78.0f * yRatio,139.48f); 
				_cardPositionArray.add(ct);
				
				ct = new ImageContainer(303.0f * xRatio,95.0f * yRatio,146.73f); 
				_cardPositionArray.add(ct);
				
				ct = new ImageContainer(276.0f * xRatio,108.0f * yRatio,156.5f); 
				_cardPositionArray.add(ct);	
				
				ct = new ImageContainer(253.0f * xRatio,113.0f * yRatio,172.87f); 
				_cardPositionArray.add(ct);
				
				
				ct = null;
				int a = 1;
				float halfWidth = 240.0f * xRatio;
				for (int i = 0; i < 4; i++)
				{
					ct = new ImageContainer();
					ImageContainer copyPaste = _cardPositionArray.get((_cardPositionArray.size()-a));
					// The top fan mirrors across x = 240*xRatio and negates the angle. With xRatio
					// 1, slot 3 at x 253 and 172.87 becomes x 227 and -172.87.
					float newX = halfWidth-(copyPaste.getX()-halfWidth);
					ct.setX(newX);
					ct.setY(copyPaste.getY());
					ct.setAngle(-copyPaste.getAngle());
					_cardPositionArray.add(ct);
					a = a+2;
				}
			}
		}
	}
	
	/**
	 * Places the cards of a seat whose cards are shown face down. Cards without an image get the
	 * back image, and all cards are set into consecutive slots from the centred start index. This
	 * runs on every update, so after a removal the remaining cards close up around the centre.
	 */
	private void loadHiddenCards()
	{
		if(cardViews == null || cardViews.size() <= 0 )
			return;
		
		// For counts one to eight, start plus count stays within the eight slots. For example,
		// five cards start at 2 and fill slots 2 to 6.
		int offset = getCardContainerStartIndex(cardViews.size());
		
		for (CardView card : cardViews)
		{
			if(card.cardImage == null)
			{
				card.cardImage = _gBoard.getScaledImage(R.drawable.none,false,false);
				card.width = card.cardImage.getWidth();
				card.height = card.cardImage.getHeight();
			}
			
			ImageContainer ct = this._cardPositionArray.get(offset);
			card.x = ct.getX();
			card.y = ct.getY();
			card.angle = ct.getAngle();
			
			offset++;			
		}
	}

	/**
	 * The block guarded by the background image runs once: it loads images, fixes the seat
	 * rectangle and registers it with the board. Later calls only re-place the cards and the
	 * trump.
	 */
	private void updateLeftPlayer()
	{
		if(_bg.getImage() == null)
		{
			_bg.setImage(_gBoard.getScaledImage(R.drawable.secbg,false,true));
			_bg.setX(71.0f * _gBoard.getXRatio());			
			_bg.setY(_gBoard.getYRatio()*260.0f);
			_bg.setAngle(90.0f);
			
			rect = new RectF();
			// The background is rotated 90 degrees, so its height spans x and its width spans y in
			// the registered rectangle.
			rect.left = this._bg.getX() - this._bg.getImage().getHeight()/2;
			rect.top = this._bg.getY() - this._bg.getImage().getWidth()/2;
	        rect.right = rect.left + this._bg.getImage().getHeight();
	        rect.bottom =  rect.top + this._bg.getImage().getWidth();
	        
	        orgin = new PointF(this._bg.getX(),this._bg.getY());
	        _gBoard.addRectToTable(rect, Player.Position.LEFT);
	        		
	        _playerImg.setImage(this._gBoard.getScaledImage(R.drawable.left_player,false,true));
			_playerImg.setX(this.orgin.x - 10.0f);
			_playerImg.setY(this.orgin.y);
			_playerImg.setAngle(90.0f);
	        
			_playerJokerImg.setImage(this._gBoard.getScaledImage(R.drawable.left_player_joker,false,true));
			_playerJokerImg.setX(this.orgin.x - 10.0f);
			_playerJokerImg.setY(this.orgin.y);
			_playerJokerImg.setAngle(90.0f);
			
			Rect bounds = new Rect();
			_txtPaint.getTextBounds(player.getName(), 0, 1, bounds);
			
			// Text offsets are measured from the figure's centre. drawPlayerFig applies them after
			// translating and rotating to the figure.
			_txtPoint.x = -bounds.width()/2;
			_txtPoint.y = bounds.height()/2+_gBoard.getYRatio()*10.0f;
			
			teamName = player.getTeamName().toString();
			this._teamTxtPaint.getTextBounds(teamName, 0, teamName.length(), bounds);
			_teamTxtPoint.x = -bounds.width()/2;
			_teamTxtPoint.y = bounds.height()/2+_gBoard.getYRatio()*25.0f;
			
			_indicatorContainer.setImage(_gBoard.getScaledImage(R.drawable.light,false,false));
			_indicatorContainer.setX(this.orgin.x - (50.0f * _gBoard.getXRatio()));
			_indicatorContainer.setY(this.orgin.y - (54.0f * _gBoard.getYRatio()));
			_indicatorContainer.setAngle(90.0f);
			
		}
		
		// The cards go face down here.
		loadHiddenCards();
		
		// The trump is loaded only after the one-time setup (the figure image is set) and only
		// while it has no image. openTrump() clears that image so the face is loaded on the next
		// pass.
		if(_trump != null && _trump.cardImage == null && _playerImg.getImage() != null)
		{
			if(this._trump.isTrumpOpen)
			{
				// The image is sized from the trump's current width and height, that is, the back
				// image's size from the earlier pass.
				_trump.cardImage = _gBoard.getTrumpOpenImage(GameBoard.getCardIdFromResource(_trump.getCard().getCardName(), _trump.getCard().getCardSymbol()),_trump.width,_trump.height);
			}
			else
			{
				_trump.cardImage = _gBoard.getScaledImage(R.drawable.none,false,false);
			}
			
			_trump.width = _trump.cardImage.getWidth();
			_trump.height = _trump.cardImage.getHeight();
			_trump.angle = 90.0f;
			_trump.x = 30.0f * _gBoard.getXRatio();
			_trump.y = 334.0f * _gBoard.getYRatio();
			// convertedX/Y give the top-left used by onTouch. The card is turned 90 degrees, so
			// its height is halved along x.
			_trump.convertedX = _trump.x - _trump.height/2;
			_trump.convertedY = _trump.y - _trump.width/2;
		}
	}

	/**
	 * Same one-time setup as the left seat, but turned 180 degrees, so the rectangle uses the
	 * image's width and height directly.
	 */
	private void updateTopPlayer()
	{
		if(_bg.getImage() ==  null)
		{
			_bg.setImage(_gBoard.getScaledImage(R.drawable.secbg,false,true));
			_bg.setX(240.0f * _gBoard.getXRatio());
			_bg.setY(73.0f * _gBoard.getYRatio());
			_bg.setAngle(180.0f);
			
			rect = new RectF();
			rect.left = this._bg.getX() - this._bg.getImage().getWidth()/2;
	        rect.top = this._bg.getY() - this._bg.getImage().getHeight()/2;
	        rect.right = rect.left + this._bg.getImage().getWidth();
	        rect.bottom =  rect.top + this._bg.getImage().getHeight();
	        
	        orgin = new PointF(this._bg.getX(),this._bg.getY());
	        _gBoard.addRectToTable(rect, Player.Position.TOP);
	        
	        _playerImg.setImage(this._gBoard.getScaledImage(R.drawable.top_player,false,true));
			_playerImg.setX(this.orgin.x);
			_playerImg.setY(this.orgin.y -10.0f);
			_playerImg.setAngle(0.0f);
	        
			
			_playerJokerImg.setImage(this._gBoard.getScaledImage(R.drawable.top_player_joker,false,true));
			_playerJokerImg.setX(this.orgin.x);
			_playerJokerImg.setY(this.orgin.y -10.0f);
			_playerJokerImg.setAngle(0.0f);
			
			Rect bounds = new Rect();
			_txtPaint.getTextBounds(player.getName(), 0, 1, bounds);
			
			_txtPoint.x = -bounds.width()/2;
			// The name sits upward of the figure's centre and the team name above it.
			// drawPlayerFig also flips the half-height offset for TOP.
			_txtPoint.y = -bounds.height()/2+_gBoard.getYRatio()*10.0f;
			
			teamName = player.getTeamName().toString();
			_teamTxtPaint.getTextBounds(teamName, 0, teamName.length(), bounds);
			
			_teamTxtPoint.x = -bounds.width()/2;
			_teamTxtPoint.y = -bounds.height()/2-(11.0f*_gBoard.getYRatio());

			_indicatorContainer.setImage(_gBoard.getScaledImage(R.drawable.light,false,false));
			_indicatorContainer.setX(this.orgin.x - (60.0f * _gBoard.getXRatio()));
			_indicatorContainer.setY(this.orgin.y - (44.0f * _gBoard.getYRatio()));
			_indicatorContainer.setAngle(0.0f);
		}
		
		// The cards go face down here too.
		loadHiddenCards();
		
		if(_trump != null && _trump.cardImage == null && _playerImg.getImage() != null)
		{
			if(this._trump.isTrumpOpen)
			{
				_trump.cardImage = _gBoard.getTrumpOpenImage(GameBoard.getCardIdFromResource(_trump.getCard().getCardName(), _trump.getCard().getCardSymbol()),_trump.width,_trump.height);
			}
			else
			{
				_trump.cardImage = _gBoard.getScaledImage(R.drawable.none,false,false);
			}
			
			_trump.width = _trump.cardImage.getWidth();
			_trump.height = _trump.cardImage.getHeight();		
			_trump.angle = 0.0f;
			_trump.x = 318.0f * _gBoard.getXRatio();
			_trump.y = 30.0f * _gBoard.getYRatio();
			_trump.convertedX = _trump.x - _trump.width/2;
			_trump.convertedY = _trump.y - _trump.height/2;
		}
	}

	/**
	 * Mirror of the left seat, turned -90 degrees, with the figure and indicator shifted right
	 * instead of left.
	 */
	private void updateRightPlayer()
	{
		if(_bg.getImage() == null)
		{
			_bg.setImage(_gBoard.getScaledImage(R.drawable.secbg,true,true));
			_bg.setX(409.0f * _gBoard.getXRatio());			
			_bg.setY(260.0f * _gBoard.getYRatio());
			_bg.setAngle(-90.0f);
			
			rect = new RectF();
			rect.left = this._bg.getX() - this._bg.getImage().getHeight()/2;
			rect.top = this._bg.getY() - this._bg.getImage().getWidth()/2;
	        rect.right = rect.left + this._bg.getImage().getHeight();
	        rect.bottom =  rect.top + this._bg.getImage().getWidth();
	        
	        orgin = new PointF(this._bg.getX(),this._bg.getY());
	        _gBoard.addRectToTable(rect, Player.Position.RIGHT);
	        
	    
	        
	        _playerImg.setImage(this._gBoard.getScaledImage(R.drawable.right_player,false,true));
			_playerImg.setX(this.orgin.x + 10.0f);
			_playerImg.setY(this.orgin.y);
			_playerImg.setAngle(-90.0f);
	        
			
			_playerJokerImg.setImage(this._gBoard.getScaledImage(R.drawable.right_player_joker,false,true));
			_playerJokerImg.setX(this.orgin.x + 10.0f);
			_playerJokerImg.setY(this.orgin.y);
			_playerJokerImg.setAngle(-90.0f);
		
			Rect bounds = new Rect();
			_txtPaint.getTextBounds(player.getName(), 0, 1, bounds);
			
			_txtPoint.x = -bounds.width()/2;
			_txtPoint.y = bounds.height()/2+_gBoard.getYRatio()*10.0f;
			
			teamName = player.getTeamName().toString();
			this._teamTxtPaint.getTextBounds(teamName, 0, teamName.length(), bounds);
			
			_teamTxtPoint.x = -bounds.width()/2;
			_teamTxtPoint.y = bounds.height()/2+_gBoard.getYRatio()*25.0f;
			
			_indicatorContainer.setImage(_gBoard.getScaledImage(R.drawable.light,false,false));
			_indicatorContainer.setX(this.orgin.x + (50.0f * _gBoard.getXRatio()));
			_indicatorContainer.setY(this.orgin.y - (54.0f * _gBoard.getYRatio()));
			_indicatorContainer.setAngle(-90.0f);
		}

		// The cards go face down here too.
		loadHiddenCards();
		
		if(_trump != null && _trump.cardImage == null && _playerImg.getImage() != null)
		{
			if(this._trump.isTrumpOpen)
			{
				_trump.cardImage = _gBoard.getTrumpOpenImage(GameBoard.getCardIdFromResource(_trump.getCard().getCardName(), _trump.getCard().getCardSymbol()),_trump.width,_trump.height);
			}
			else
			{
				_trump.cardImage = _gBoard.getScaledImage(R.drawable.none,false,false);
			}
			
			_trump.width = _trump.cardImage.getWidth();
			_trump.height = _trump.cardImage.getHeight();
			_trump.angle = -90.0f;
			_trump.x = 450.0f * _gBoard.getXRatio();
			_trump.y = 334.0f * _gBoard.getYRatio();
			_trump.convertedX = _trump.x - _trump.height/2;
			_trump.convertedY = _trump.y - _trump.width/2;
		}
		
	}
	
	/**
	 * The bottom background is not rotated and is drawn from its top-left corner at x 0. The
	 * origin is the rectangle's horizontal middle and vertical centre.
	 */
	private void updateBottomPlayer()
	{
		if(_bg.getImage() ==  null)
		{
			_bg.setImage(_gBoard.getScaledImage(R.drawable.bottombg,false,true));
			_bg.setX(0.0f);
			_bg.setY(415.0f * _gBoard.getYRatio());
			
			rect = new RectF();
			rect.left = this._bg.getX();
	        rect.top = this._bg.getY();
	        rect.right = rect.left + this._bg.getImage().getWidth();
	        rect.bottom =  rect.top + this._bg.getImage().getHeight();
	        
	        orgin = new PointF(rect.width()/2, rect.top + (rect.height()/2.0f));
	        _gBoard.addRectToTable(rect, Player.Position.BOTTOM);
	        
	        _playerImg.setImage(this._gBoard.getScaledImage(R.drawable.bottom_player,false,true));
			_playerImg.setX(this.orgin.x);
			_playerImg.setY(this.orgin.y+10.0f);
	        
	        _playerJokerImg.setImage(this._gBoard.getScaledImage(R.drawable.bottom_player_joker,false,true));
			_playerJokerImg.setX(this.orgin.x);
			_playerJokerImg.setY(this.orgin.y+10.0f);
			       
			Rect bounds = new Rect();
			// Unlike the other seats, bounds here come from the first two characters of the name.
			_txtPaint.getTextBounds(player.getName(), 0, 2, bounds);
			
			_txtPoint.x = -bounds.width()/2;
			_txtPoint.y = bounds.height()/2+_gBoard.getYRatio()*10.0f;
			
			teamName = player.getTeamName().toString();
			this._teamTxtPaint.getTextBounds(teamName, 0,teamName.length(), bounds);
			
			_teamTxtPoint.x = -bounds.width()/2;
			_teamTxtPoint.y = bounds.height()/2 + (25.0f*_gBoard.getYRatio());
			
			_indicatorContainer.setImage(_gBoard.getScaledImage(R.drawable.light,false,false));
			_indicatorContainer.setX(this.orgin.x - (60.0f * _gBoard.getXRatio()));
			_indicatorContainer.setY(this.orgin.y + (54.0f * _gBoard.getYRatio()));
			_indicatorContainer.setAngle(0.0f);
		}
		
		// Same slot placement as loadHiddenCards, but each card loads its own face image, so this
		// seat's hand is shown face up.
		if(cardViews != null && cardViews.size() > 0 )
		{
			int offset = getCardContainerStartIndex(cardViews.size());
			for (CardView card : cardViews)
			{
				if(card.cardImage == null)
				{
					Card oCard = card.getCard();
					card.cardImage = _gBoard.getScaledImage(GameBoard.getCardIdFromResource(oCard.getCardName(), oCard.getCardSymbol()),false,false);
					card.width = card.cardImage.getWidth();
					card.height = card.cardImage.getHeight();				
				}
				
				ImageContainer ct = this._cardPositionArray.get(offset);
				card.x = ct.getX();
				card.y = ct.getY();
				card.angle = ct.getAngle();
				
				offset++;			
			}
		}
		
		if(_trump != null && _trump.cardImage == null && _playerImg.getImage() != null)
		{
			if(this._trump.isTrumpOpen)
			{
				_trump.cardImage = _gBoard.getTrumpOpenImage(GameBoard.getCardIdFromResource(_trump.getCard().getCardName(), _trump.getCard().getCardSymbol()),_trump.width,_trump.height);
			}
			else
			{
				_trump.cardImage = _gBoard.getScaledImage(R.drawable.none,false,false);
			}
			
			_trump.width = _trump.cardImage.getWidth();
			_trump.height = _trump.cardImage.getHeight();		
			_trump.angle = 0.0f;
			_trump.x = 318.0f * _gBoard.getXRatio();
			_trump.y = 566.0f * _gBoard.getYRatio();
			_trump.convertedX = _trump.x - _trump.width/2;
			_trump.convertedY = _trump.y - _trump.height/2;
		}
		
		
		
	}

	/**
	 * Later calls paint over earlier ones, so the cards cover the trump and the indicator covers
	 * the cards.
	 */
	public void draw(Canvas canvas)
	{
		drawBg(canvas);        
		drawPlayerFig(canvas);
		drawTrump(canvas);
        drawCards(canvas);                 
        drawIndication(canvas);
	}
	
	/**
	 * Draws only while the blink is in its on phase and after the light image has been loaded,
	 * centred and rotated about its point.
	 */
	protected void drawIndication(Canvas canvas)
	{
		if(turnIndicationOn == false)
			return;
		
		if(_indicatorContainer.getImage() == null)
			return;
		
		canvas.save();				
		canvas.translate(_indicatorContainer.getX(), _indicatorContainer.getY());			
		canvas.rotate(_indicatorContainer.getAngle());
		float width = -(_indicatorContainer.getImage().getWidth()/2);
		float height = -(_indicatorContainer.getImage().getHeight()/2);			
		canvas.drawBitmap(_indicatorContainer.getImage(), width,height,GameBoard.ANTI_ALIAS_PAINT);
		canvas.restore();
		
	}
	
	/**
	 * The plain bottom seat draws its background unrotated from the top-left. Other seats, and the
	 * bottom seat in PlayerView6P, are drawn centred on their point and rotated by the stored
	 * angle.
	 */
	public void drawBg(Canvas canvas)
	{
		if(_bg.getImage() == null)
			return;
		
		canvas.save();
		
		float width = 0;
		float height = 0;
		
		if(player.getPosition() == Player.Position.BOTTOM && ((this instanceof PlayerView6P) == false))
		{
			width = _bg.getX();
			height = _bg.getY();			
        }
		else if(player.getPosition() == Player.Position.LEFT ||
        		player.getPosition() == Player.Position.RIGHT ||
        		player.getPosition() == Player.Position.TOP ||
        		player.getPosition() == Player.Position.TOPLEFT ||
        		player.getPosition() == Player.Position.TOPRIGHT ||
        		player.getPosition() == Player.Position.BOTTOM )
		{
			width = -(this._bg.getImage().getWidth()/2);
			height = -(this._bg.getImage().getHeight()/2);			
			canvas.translate(_bg.getX(), _bg.getY());			
			canvas.rotate(_bg.getAngle());
		}
		
		canvas.drawBitmap(_bg.getImage(), width,height,GameBoard.ANTI_ALIAS_PAINT);
		canvas.restore();
        
	}

	/**
	 * Shows the joker figure when the player is the joker. The name and team text are drawn in the
	 * figure's rotated frame, offset by half the figure's height.
	 */
	public void drawPlayerFig(Canvas canvas)
	{
		ImageContainer ima = null;
		if(player != null)
		{
			if(player.isJoker)
				ima = _playerJokerImg;
			else
				ima = _playerImg;
		}
		
		if(ima == null)
			return;
				
		if(ima.getImage() == null)
			return;
		
		canvas.save();
		
		float x = ima.getX();
		float y = ima.getY();
		float angle = ima.getAngle();
		
		canvas.translate(x, y);
		
		if(angle != 0.0f)
			canvas.rotate(angle);
		
		int imWidth = ima.getImage().getWidth();
		int imHeight = ima.getImage().getHeight();
		canvas.drawBitmap(ima.getImage(), -(imWidth/2), -(imHeight/2),GameBoard.ANTI_ALIAS_PAINT);
		// For TOP, the half-height offset is made negative so the text lands on the other side of
		// the figure.
		if(player.getPosition() == Player.Position.TOP)
		{
			imHeight = imHeight * -1;
		}
		
		
		// PlayerView6P seats draw no name or team text.
		if((this instanceof PlayerView6P) == false)
		{
			canvas.drawText(player.getName(), _txtPoint.x,_txtPoint.y + (imHeight/2), _txtPaint);
			canvas.drawText(teamName, _teamTxtPoint.x,_teamTxtPoint.y + (imHeight/2), _teamTxtPaint);
		}

		canvas.restore();
	}

	/**
	 * Drawn centred on its point and rotated, once an update has given it an image.
	 */
	protected void drawTrump(Canvas canvas)
	{
		if(_trump != null && _trump.cardImage != null)
		{
			canvas.save();
			float width = _trump.width/2;
			float height = _trump.height/2;
			canvas.translate(_trump.x, _trump.y);
			canvas.rotate(_trump.angle);
			canvas.drawBitmap(_trump.cardImage, -width,-height,GameBoard.ANTI_ALIAS_PAINT);
			canvas.restore();
		}
	}
	
	/**
	 * The card being dragged from this seat is skipped in the fan, matched on name and symbol. It
	 * is then drawn last, unrotated, at the drag position so it appears above the hand.
	 */
	public void drawCards(Canvas canvas)
	{		
		DragHelper dragHelper = _gBoard.getDragHelper(player.getPosition());		
		
		for(CardView card:this.cardViews)
		{
			if(card.cardImage == null)
				continue;
			
			if(dragHelper != null)
			{
				Card dragCard = dragHelper.getDragObject().getCard();			
				
				if(dragCard.getCardName() == card.getCard().getCardName() &&
				   dragCard.getCardSymbol() == card.getCard().getCardSymbol())
				{
					continue;
				}
			}
			
			canvas.save();
			
			canvas.translate(card.x, card.y);
			canvas.rotate(card.angle);
			
			if(card.isSelected)
			{
				
				// The scale is applied after the translate and rotate, so a selected card grows
				// 1.2 times about its own centre.
				canvas.scale(1.2f, 1.2f);
				
			}
			
			float width = card.width/2;
			float height = card.height/2;
			canvas.drawBitmap(card.cardImage, -width,-height,GameBoard.ANTI_ALIAS_PAINT);		
			canvas.restore();
		}
		 
		
		if(dragHelper != null)
		{		
			canvas.drawBitmap(dragHelper.getDragObject().cardImage, dragHelper.x,dragHelper.y,GameBoard.ANTI_ALIAS_PAINT);
		}
	}
	
	private void createTurnIndicationPaint()
	{
		_turnIndicationPaint = new Paint();
		_turnIndicationPaint.setColor(Color.RED);
		_turnIndicationPaint.setAntiAlias(true);
	}

	/**
	 * This is called from the constructor, so an override runs before the subclass's own field
	 * initialisers. Both sizes come from board dimension resources, which is why _gBoard must
	 * already be set.
	 */
	protected void createTextPaint()
	{
		//Player name.
		_txtPaint = new Paint();
		_txtPaint.setAntiAlias(true);
		_txtPaint.setColor(Color.BLACK);
		
		Typeface mediumTf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		_txtPaint.setTypeface(mediumTf);
		_txtPaint.setTextSize(_gBoard.getFontSize(R.dimen.playerNameFontSize));
		
		//Player Team name.
		_teamTxtPaint = new Paint();
		_teamTxtPaint.setAntiAlias(true);
		_teamTxtPaint.setColor(Color.BLACK);
		
		mediumTf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		_teamTxtPaint.setTypeface(mediumTf);
		_teamTxtPaint.setTextSize(_gBoard.getFontSize(R.dimen.teamNameFontSize));
	}

	/**
	 * Turns the light on at once and allows dropping. From here on, showIndication() makes the
	 * light blink.
	 */
	public void setIndiciation()
	{
		_canDropCard = true;
		_canShowIndication = true;
		turnIndicationOn = true;
	}
	
	/**
	 * Stops the blinking, hides the light, forbids dropping and restarts the blink counter.
	 */
	public void resetIndication()
	{
		_canShowIndication = false;
		turnIndicationOn = false;
		_canDropCard = false;
		_delayCount = 0;
	}
	
	/**
	 * Does nothing unless setIndiciation() was called. Each call keeps dropping allowed, and the
	 * light flips on every 21st call: twenty calls raise the counter from 0 to 20, then the next
	 * call toggles the light and resets the counter.
	 */
	public void showIndication()
	{
		if(_canShowIndication == false)
			return;
			
		_canDropCard = true;
		if(_delayCount < 20)
		{
			_delayCount += 1;
			return;
		}
		
		turnIndicationOn = !turnIndicationOn;
		
		_delayCount = 0;
	}
	
	/**
	 * Returns the first slot so that the hand sits centred in the eight-slot fan. For example, one
	 * card takes slot 4, three cards take slots 3 to 5 and six cards take slots 1 to 6. Zero gives
	 * -1, but the callers here return early on an empty hand, and eight or more start at 0.
	 */
	public int getCardContainerStartIndex(int cardCount)
	{
		switch (cardCount) {
		case 0:
			return -1;
		case 1:
			return 4;
		case 2:
		case 3:
			return 3;
			
		case 4:		
		case 5:		
			return 2;
			
		case 6:
			return 1;
			
		default:
			return 0;			
		}
	}
	
}
