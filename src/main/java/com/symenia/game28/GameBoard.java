/*
 * Runs a card game on an Android SurfaceView: a background GameThread calls update() then draw()
 * about every 20 ms, and callbacks from the game manager set the table, trump, scores and dialogs.
 * Touch events arrive on the UI thread, are queued under a lock on this board, and are drained by
 * the game thread at the start of update(), where drags of the bottom hand become plays or
 * reorders. Bidding and round-end dialogs are built on the UI thread through runOnUiThread; the
 * round-end call blocks the game thread by polling volatile flags that the dialog buttons clear.
 * Image scale factors come from setDensity followed by setActualHeight and setActualWidth, and
 * draw() stays disabled until onSizeChanged has built the background.
 */
package com.symenia.game28;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symenia.game28.Card.CardName;
import com.symenia.game28.Card.CardSymbol;
import com.symenia.game28.Player.Position;
import com.symenia.game28.sixplayer.IGameBoard6P;

import java.util.ArrayList;
import java.util.Collections;

public class GameBoard extends SurfaceView implements SurfaceHolder.Callback, IGameBoard  {
	/**
	 * Shared static paint for every bitmap draw; each constructor turns filtering on again for
	 * this one instance.
	 */
	public static final Paint ANTI_ALIAS_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Loop thread that alternates update and draw; surfaceCreated swaps in a new one once the old
	 * one has terminated.
	 */
	protected GameThread  _thread;
	/**
	 * Player views in draw order; setPlayers moves the TOP player to index 0 so it is drawn first.
	 */
	protected ArrayList<PlayerView> _players = new ArrayList<PlayerView>();
	protected TableView _tableView;
	/**
	 * Created on an ACTION_DOWN that hits a bottom card and cleared on the matching ACTION_UP;
	 * getDragHelper hands it out only for BOTTOM.
	 */
	protected DragHelper _dragHelper = null;
	/**
	 * Card last hit by a down or move touch; a later touch outside the hand deselects it.
	 */
	protected CardView _currSelection = null;
	/**
	 * True from a down that hit a bottom card until the next up; it decides whether ACTION_UP
	 * drops or reorders a card or instead handles trump touches and the swipe.
	 */
	protected boolean _canDrag = false;
	/**
	 * Stays false until onSizeChanged has computed the ratios and built the background; update and
	 * draw do nothing before that.
	 */
	protected boolean _canDraw = false ;
	/**
	 * Set by startGame; until then runGame never reaches the game manager.
	 */
	protected boolean _canRunGame = false ;
	/**
	 * Polled by showContinueDialog; each dialog sets it true when opened and any of its buttons
	 * sets it false on the UI thread, hence volatile.
	 */
	protected volatile boolean _canWaitDialog = true;
	/**
	 * True while the game thread waits in showContinueDialog, where it draws nothing and only a
	 * click on the UI thread ends the wait.
	 */
	private volatile boolean _waitingForContinue = false;
	/**
	 * Card and value picked in the bidding dialog; both are reset when the dialog opens, and
	 * getBiddingValues returns them only when the card is set and the value is nonzero.
	 */
	protected Card _selectedTrumpCardFromDialog = null;
	protected int _selectedTrumpVaue = 0;
	/**
	 * Set by the game thread when the bottom player drops an allowed card on the table, together
	 * with _playedCard; it stays true until resetIsPlayed.
	 */
	protected boolean _isPlayed = false;
	protected Card _playedCard = null;
	/**
	 * Result of showContinueDialog: only the Continue button sets it true.
	 */
	protected boolean _isContinuing = false;
	/**
	 * Multipliers for image sizes in getScaledImage; 1 means the image already matches the
	 * reference size for the density bucket.
	 */
	protected float _xScaleFactor = 1f;
	protected float _yScaleFactor = 1f;
	/**
	 * While false, non-profile images keep their decoded size.
	 */
	private boolean _canScaleImage = false;
	private int _density ;
	/**
	 * View size relative to 480x800, set in onSizeChanged and used to size dialog widgets; a
	 * 720x1280 view gives 1.5 and 1.6.
	 */
	private float _xRatio ;
	private float _yRatio ;
	private int _actualWidth;
	protected ScoreBoardView _sBView;
	public ImageContainer bgImage = null;
	/**
	 * Hand areas of the four seats; once all four are known, addRectToTable fits the table between
	 * them.
	 */
	public RectF _leftRect = null;
	public RectF _bottomRect = null;
	public RectF _topRect = null;
	public RectF _rightRect = null;
	protected GameManager _gMgr;
	/**
	 * Seat whose player view shows the trump card; an up that does not end a drag is forwarded to
	 * that view.
	 */
	protected Position _trumpPosition;
	/**
	 * Y of the last ACTION_DOWN, compared on ACTION_UP to detect a downward swipe.
	 */
	protected float _downY;
	/**
	 * Set when the swipe opens the start screen, so regaining window focus does not resume the
	 * thread on its own.
	 */
	protected boolean _isUserPaused = false;
	/**
	 * Touch events added on the UI thread by onTouchEvent and drained on the game thread by
	 * getEvents; both lock on this.
	 */
	private final ArrayList<TouchWrapper>  _touchWrapperbuffer = new ArrayList<TouchWrapper>();
	/**
	 * True while the bidding dialog is up; the game thread skips drawing then.
	 */
	private boolean _biddingDialogOpen = false;
	/**
	 * Passed to the game manager and read by canPlay; a six-player board always sets it true.
	 */
	private boolean _canDiscardJack = false;


	/**
	 * Registers the surface callback so surfaceCreated can start the thread later; the thread is
	 * only created here, not started. The surface uses a 32-bit RGBA format.
	 */
	public GameBoard(Context context) {
		super(context);
		getHolder().addCallback(this);
		_thread = new GameThread(getHolder(), this);
		setFocusable(true);
		ANTI_ALIAS_PAINT.setFilterBitmap(true);
		getHolder().setFormat(PixelFormat.RGBA_8888);
		initialize();

	}
	
	/**
	 * Builds the table view, scoreboard and game manager, each bound to this board; calling it
	 * again replaces all three.
	 */
	public void initialize()
	{
		this._tableView = new TableView(this);	
		this._sBView = new ScoreBoardView(this);
		this._gMgr = new GameManager(this);
	}
	
	/**
	 * Stores one seat's hand rectangle; any position other than LEFT, RIGHT or BOTTOM counts as
	 * TOP. Once all four are set, the table spans from the left rect's right edge to the right
	 * rect's left edge and from the top rect's bottom to the bottom rect's top. For example,
	 * left.right 100 and right.left 380 give a table 280 wide. Every later call recomputes the
	 * table.
	 */
	public void addRectToTable(RectF rect,Position pos)
    {
		if(pos == Position.LEFT)
			_leftRect = rect;
		else if(pos == Position.RIGHT)
			_rightRect = rect;
		else if(pos == Position.BOTTOM)
			_bottomRect = rect;
		else
			_topRect = rect;
		
		if(_leftRect != null && _rightRect != null && _topRect != null && _bottomRect != null )
		{
			RectF tableRect = new RectF();
			tableRect.left = _leftRect.right;
			tableRect.top = _topRect.bottom;
			tableRect.right = _rightRect.left;
			tableRect.bottom = _bottomRect.top;
			_tableView.setRect(tableRect);
		}
    }
	
	public void setDensity(int density)
	{
		this._density = density;
	}

	/**
	 * Call after setDensity, since the reference height depends on the density: 1920 at 400 or
	 * more, 1280 from 320 to 399, and 800 below 320. For example, density 320 and height 1600 give
	 * 1600 / 1280 = 1.25 with scaling on. A height equal to its reference leaves the factor at 1.
	 */
	public void setActualHeight(int actualHeight) {
		this._yScaleFactor = 1f;
		// Each setter keeps _canScaleImage set when the other one's factor already scales, so
		// images are scaled when either side differs from its reference.
		_canScaleImage = _xScaleFactor != 1f;
		// Each branch of the else-if chain below needs a density under 400, so none of them
		// overrides this case.
		if(this._density >= 400 && actualHeight != 1920)
		{
			this._yScaleFactor = actualHeight / 1920f; //Original image size :1920
			_canScaleImage = true;
		}
		if(this._density >= 320 && this._density < 400 && actualHeight != 1280)
		{
			this._yScaleFactor = actualHeight / 1280f;
			_canScaleImage = true;
		}
		else if(this._density >= 240 && this._density < 320 && actualHeight != 800)
		{
			this._yScaleFactor = actualHeight / 800f;
			_canScaleImage = true;
		}
		else if(this._density < 240 && actualHeight != 800)
		{
			this._yScaleFactor = actualHeight / 800f;
			_canScaleImage = true;
		}
	}

	/**
	 * Width counterpart of setActualHeight, with references 1080, 720 and 480 and the same density
	 * buckets; it also keeps the width for getActualWidth. Density 480 and width 1440 give 1440 /
	 * 1080 ≈ 1.33.
	 */
	public void setActualWidth(int actualWidth) {
		this._actualWidth = actualWidth;
		this._xScaleFactor = 1f;
		_canScaleImage = _yScaleFactor != 1f;
		if(this._density >= 400 && actualWidth != 1080)
		{
			this._xScaleFactor = actualWidth / 1080f; //Original image size :1080
			_canScaleImage = true;
		}
		if(this._density >= 320 && this._density < 400 && actualWidth != 720)
		{
			this._xScaleFactor = actualWidth / 720f;
			_canScaleImage = true;
		}
		else if(this._density >= 240 && this._density < 320 && actualWidth != 480)
		{
			this._xScaleFactor = actualWidth / 480f;
			_canScaleImage = true;
		}
		else if(this._density < 240 && actualWidth != 480)
		{
			this._xScaleFactor = actualWidth / 480f;
			_canScaleImage = true;
		}
	}
	
	/**
	 * size is a dimension resource id; the result is that dimension in whole pixels for this
	 * device.
	 */
	public int getFontSize(int size) {
		return getResources().getDimensionPixelSize(size);
	}

	public float getXRatio() {
		return this._xRatio;
	}

	public float getYRatio()
	{
		return this._yRatio;
	}

	public int getActualWidth() {
		return this._actualWidth;
	}
	
	public int getRound() {
		return this._gMgr.getRound();
	}

	/**
	 * Initialize objects in Game
	 */
	public void initializeGame()
	{
		this._gMgr.initializeGame();
	}
	
	/**
	 * Start Game
	 */
	public void startGame()
	{
		this._canRunGame = true;
		clear();
		if(_gMgr != null)
		{
			this._gMgr.clear(true);
		}
		this._isUserPaused = false;
		this._thread.unpause();
		if(_gMgr != null)
		{
			this._gMgr.startGame();
		}
	}
	
	/**
	 * Unlike pause, this also clears the user-pause flag and resumes the timer.
	 */
	public void unpause()
	{
		this._isUserPaused = false;
		this._thread.unpause();
		this._thread.resumeTimer();
	}
	
	public void pause()
	{
		this._thread.pause();
	}
	
	public void resetIsPlayed() {
		this._isPlayed = false;
	}
	
	public boolean IsPlayed() {
		return _isPlayed;
	}
	
	public Card getPlayedCard(){
		return _playedCard;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		
	}
	/**
	 * Starts the game thread when the surface is created
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(_thread.getState()==Thread.State.TERMINATED)
		{
			_thread = new GameThread(getHolder(),this);
		}
		_thread.setRunning(true);
		// A thread that surfaceDestroyed left waiting for the round-end dialog is still alive and
		// carries on.
		if(!_thread.isAlive())
			_thread.start();
	}
	
	/**
	 * Stops the game thread when the surface is destroyed
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		//Threads Cleanup
		_thread.stopTimer();
		// Retries the join until the thread has exited, so nothing draws into the destroyed
		// surface. A thread waiting for the round-end dialog draws nothing and is left waiting,
		// since only a click on this thread could end its wait.
		boolean retry = true;
		// Ends the run loop after its current pass; each join waits at most 100 ms before the loop
		// checks again.
		_thread.setRunning(false);
		while (retry) {
			try {
				_thread.join(100);
				retry = _thread.isAlive() && !_waitingForContinue;
			} catch (InterruptedException e) {
			}
		}	
	}
	
	/**
	 * Only the bottom seat drags cards; every other seat gets null.
	 */
	public DragHelper getDragHelper(Position pos)
	{
		if(pos == Position.BOTTOM)
			return this._dragHelper;
		return null;
	}
	
	public void addPlayedCards(CardView cv , Position pos)
    {
    	this._tableView.addCard(cv, pos);
    }
	
	public void clearPlayedCards()
    {
    	this._tableView.clearPlayedCards();
    }
	
	@Override
	public void setPlayers(ArrayList<PlayerView> players) {
		this._players = players;
		for(int i=0;i<_players.size();i++){
			PlayerView player = _players.get(i);
			if(player.player.getPosition() == Position.TOP && i != 0)
			{
				_players.remove(i);
				_players.add(0,player);
				break;
			}
		}
	}
	
	@Override
	public void setTrumpDetails(int trumpValue,String playerName)
	{
		this._sBView.setTrumpDetails(trumpValue, playerName);
	}
	@Override
	public void setStatus(String status) {
		this._tableView.setStatus(status);
	}
	
	public void setTrumpRequestedMessage(String msg){
		this._sBView.setTrumpRequestText(msg);
	}
	
	public void setMessage(String msg) {
		this._sBView.setMessage(msg);
	}
	
	public void updateCurrScore(int team1point, int team2point) {
		this._sBView.updateCurrScore(team1point, team2point);
	}
	
	public ArrayList<PlayerView> getPlayers(){
		return this._players;
	}
	
	/**
	 * Players are matched by position. The matching view loses the card from its hand and shows it
	 * as trump, and every other view drops its trump display.
	 */
	public void showTrump(Player player,Card trumpCard) {
		for (PlayerView plyrView : _players) {
			if (plyrView.player.getPosition() == player.getPosition()) {
				plyrView.removeCard(trumpCard, true);
				Position position = plyrView.player.getPosition();
				plyrView.setTrump(new CardView(trumpCard));
				_trumpPosition = position;
			} else{
				plyrView.removeTrump();
			}
		}
	}
	
	@Override
	public void openTrump(String playerName) {
		if(_gMgr.canRequestForTrump())
		{
			Card trumpCard =_gMgr.getTrumpCard();
			if(trumpCard != null && trumpCard.isTrumpOpen())
				return;
			_gMgr.showTrump(playerName);
		}
	}
	
	@Override
	public void revertTrump(){
		
		Player trumpPlayer = this._gMgr.getTrumpPlayer();
		Card trumpCard = this._gMgr.getTrumpCard();
		if(trumpPlayer == null || trumpCard == null)
			return;
		
		PlayerView pView = null;
		
		for(PlayerView player:_players){
			if(player.player.getName().equals(trumpPlayer.getName()))
			{
				// The trump card is given back only if it is not already in the hand
				pView = player;
				for(CardView cv:player.cardViews){
					Card card = cv.getCard();
					if(card.getCardName() == trumpCard.getCardName() && card.getCardSymbol() == trumpCard.getCardSymbol())
					{
						pView = null;
						break;
					}
				}
				break;
			}
		}
		if(pView != null)
			pView.addCard(trumpCard);
	}
	
	/**
	 * Adds the trump card to the first view whose name matches the trump player and opens it
	 * there; a trump player must already be set.
	 */
	public void setTrumpForView(){
		Player trumpPlayer = this._gMgr.getTrumpPlayer();
		Card trumpCard = this._gMgr.getTrumpCard();
		for(PlayerView player:_players){
			if(player.player.getName().equals(trumpPlayer.getName()))
			{
				player.addCard(trumpCard);
				player.openTrump();
				break;
			}
		}
	}
	
	/**
	 * Update method will be called by the Thread. All the update logic for the Game should be here.
	 */
    public void update() {
		// Touches are handled before the pause check, so a swipe that pauses the thread inside
		// updateTouchevent also stops this frame's game step.
		if(!_canDraw)
			return;
		
		updateTouchevent();
		
		if(_thread.isThreadPaused())
			return;
	
		//update game components
		runGame();	

		for(PlayerView player : _players )
		{
			player.showIndication();
			player.update();
		}
		if(_tableView != null)
			_tableView.update();
		if(_sBView != null)
			_sBView.update();
		
	}
    
    /**
     * Resets every player view, the table and the scoreboard; startGame calls it before the
     * manager clears its own state.
     */
    public void clear() {
    	for(PlayerView player : _players) {
    		player.clear();
    	}
    	if(_tableView != null)
    		_tableView.clear();
		if(_sBView != null)
			this._sBView.clear();
	}
    
    public void updateTotalScore(int team1point,int team2point) {
    	this._sBView.updateTotalScore(team1point, team2point);
    }
    
	public void runGame() {
		if(this._canRunGame)
		{
			_gMgr.runGame();
		}
	}

	public boolean IsBiddingDialogOpen(){
		return this._biddingDialogOpen;
	}

	//return Card Option,value
	@Override
	public Object[] getBiddingValues() {
		
		if(_selectedTrumpCardFromDialog != null && _selectedTrumpVaue != 0)
			return new Object[]{_selectedTrumpCardFromDialog,_selectedTrumpVaue};
		return null;
		
	}
	
	@Override
	public void showBiddingDialog(final boolean allowPass, final String[] bidValues,final String message,final String biddingRound) {

		final Context context = getContext();
		final ArrayList<CardView> list = new ArrayList<CardView>();
		_selectedTrumpCardFromDialog = null;
		_selectedTrumpVaue = 0;
		_biddingDialogOpen = true;
		_canWaitDialog = true;
		final GameBoard obj = this;
        ((MainActivity) context).runOnUiThread(new Runnable() {
			public void run() {
				//Card View
				final CardBidView cView = new CardBidView(context,obj);
				
				final BidNumberView biddingNumView = new BidNumberView(context,obj);
				final Dialog dialogBuilder = new Dialog(context, R.style.PauseDialog);
				
				
				dialogBuilder.setTitle(biddingRound+" Bid");
				
				dialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
				LinearLayout dialogLayout = new LinearLayout(context);
				dialogLayout.setBackgroundResource(R.drawable.dialog_bidding);
				dialogLayout.setOrientation(LinearLayout.VERTICAL);
				LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				layoutParams.height =cView.getCardHeight() ;
				
				Player player =  _gMgr.getPlayerByPosition(Position.BOTTOM);
				for(Card card : player.getCards())
				{
					list.add(new CardView(card));
				}
				Collections.sort(list, new CardViewComparatorBySymbol());
				cView.setCardViews(list);
				// When passing is not allowed, the first sorted card and a bid value are
				// preselected; this needs a non-empty hand.
				if(!allowPass)
					cView.setSelectedView(list.get(0));
				dialogLayout.addView(cView,  layoutParams);
				LayoutParams layoutParams4 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				layoutParams4.height = biddingNumView.getCalculatedHeight();
				biddingNumView.setViews(bidValues);
				if(!allowPass)
					biddingNumView.setVal();
				dialogLayout.addView(biddingNumView, layoutParams4);
			
				
				if(allowPass)
				{
					final CheckBox checkBox = new CheckBox(context);
					LayoutParams checkBoxParam = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					checkBox.setTextColor(Color.BLACK);
					checkBox.setText("PASS".toCharArray(),0,("PASS".length()));
					checkBox.setLayoutParams(checkBoxParam);
					checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					    public void onCheckedChanged(CompoundButton buttonView,
					            boolean isChecked) {
					        // Checking PASS zeroes the stored value and clears the card view;
					        // unchecking selects the first card again.
					        if(isChecked)
					        {
					        	 _selectedTrumpVaue = 0;
					        	 cView.clear();
					        }
					        else
					        	cView.setSelectedView(list.get(0));
					    }
					}); 
					dialogLayout.addView(checkBox);
				}
				
				TextView tView = new TextView(context);
				
				
				tView.setText(message);
				
				tView.setTextColor(Color.BLACK);
				tView.setWidth(240);
				tView.setPadding(4, 0, 4, 10);
				LayoutParams buttonParam = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				buttonParam.gravity = Gravity.CENTER_HORIZONTAL;
				dialogLayout.addView(tView, buttonParam);
				
				Button button = new Button(context);
				button.setBackgroundResource(R.drawable.button_bidconfirm);
				LayoutParams buttonParam2 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				buttonParam2.gravity = Gravity.CENTER_HORIZONTAL;
				button.setWidth((int)(_xRatio*300));
				button.setLayoutParams(buttonParam2);
				button.setText("Confirm");
				button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						_canWaitDialog = false;
						CardView selectedBidCard =cView.getSelectedTrump();
						// The bid is stored only when a card is selected; otherwise the fields
						// keep their reset values.
						if(selectedBidCard != null)
						{
							_selectedTrumpCardFromDialog = selectedBidCard.getCard();
							_selectedTrumpVaue = biddingNumView.getSelectedBidVal();
						}
						
						_biddingDialogOpen = false;
						dialogBuilder.dismiss();
					}
				});
				dialogBuilder.setCancelable(false);
				dialogBuilder.setCanceledOnTouchOutside(false);
				dialogLayout.addView(button, buttonParam2);
				dialogBuilder.setContentView(dialogLayout);
				dialogBuilder.show();	
			}
		});	
        
        
        
	}

	@Override
	public boolean showContinueDialog(final String teamWon,final String balanceOne,final String balanceTwo) {
		final Context context = getContext();		
		_isContinuing = false;
		_canWaitDialog = true;
        ((MainActivity) context).runOnUiThread(new Runnable() {
			public void run() {
				final Dialog dialogBuilder = new Dialog(context, R.style.PauseDialog);
				
				dialogBuilder.setTitle("Round Ended");
				LinearLayout dialogLayout = new LinearLayout(context);
				dialogLayout.setOrientation(LinearLayout.VERTICAL);
				LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				
				// Sizes are laid out for a 480x800 screen and scaled by the view ratios.
				layoutParams.width =(int)(_xRatio*320.0);
				layoutParams.height =(int)(_yRatio*620.0);
				dialogLayout.setLayoutParams(layoutParams);
				dialogLayout.setBackgroundResource(R.drawable.dialog_bidding);
				dialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
				final TextView tView = new TextView(context);
				LayoutParams buttonParam = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				buttonParam.gravity = Gravity.CENTER_HORIZONTAL; 
				tView.setGravity(Gravity.CENTER_HORIZONTAL);
				tView.setLayoutParams(buttonParam);
				tView.setText(teamWon+" got point.");
				tView.setTextColor(Color.BLACK);
				tView.setWidth((int)(240 * _xRatio));
				tView.setPadding(0, 0, 0, 20);
				dialogLayout.addView(tView);
				
				final TextView balanceBanner = new TextView(context);
				LayoutParams bbannerPar = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				bbannerPar.gravity = Gravity.CENTER_HORIZONTAL; 
				balanceBanner.setGravity(Gravity.CENTER_HORIZONTAL);
				balanceBanner.setLayoutParams(bbannerPar);
				SpannableString content = new SpannableString("Balance");
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				balanceBanner.setText(content);
				balanceBanner.setTextColor(Color.BLACK);
				balanceBanner.setWidth((int)(240 * _xRatio));
				dialogLayout.addView(balanceBanner);
												
				final TextView balanceone = new TextView(context);
				LayoutParams pBPAr = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				pBPAr.gravity = Gravity.CENTER_HORIZONTAL; 
				pBPAr.setMargins(20, 0, 0, 0);
				balanceone.setGravity(Gravity.LEFT);
				balanceone.setLayoutParams(pBPAr);
				balanceone.setText(balanceOne);
				balanceone.setTextColor(Color.BLACK);
				balanceone.setWidth((int)(240 * _xRatio));
				dialogLayout.addView(balanceone);
				
				final TextView balancetwo = new TextView(context);
				LayoutParams pBPAr2 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				pBPAr2.gravity = Gravity.CENTER_HORIZONTAL; 
				pBPAr2.setMargins(20, 0, 0, 0);
				balancetwo.setGravity(Gravity.LEFT);
				balancetwo.setLayoutParams(pBPAr2);
				balancetwo.setText(balanceTwo);
				balancetwo.setTextColor(Color.BLACK);
				balancetwo.setWidth((int)(240 * _xRatio));
				dialogLayout.addView(balancetwo);
				
				
				RelativeLayout bSupportRela = new RelativeLayout(context);
				LayoutParams supportParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				supportParams.width = (int)(_xRatio * 300.0);
				supportParams.gravity = Gravity.CENTER_HORIZONTAL; 
				supportParams.setMargins(0, 30, 0, 0);
				bSupportRela.setLayoutParams(supportParams);
				
				dialogLayout.addView(bSupportRela);
				
				Button button = new Button(context);
				button.setBackgroundResource(R.drawable.button_bidconfirm);
				RelativeLayout.LayoutParams buttonRelativeParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				button.setWidth((int)(_xRatio * 100));
				buttonRelativeParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				button.setLayoutParams(buttonRelativeParam);
				button.setText("Stop");
				button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						_canWaitDialog = false;
						dialogBuilder.dismiss();
					}
				});
				dialogBuilder.setCancelable(false);
				dialogBuilder.setCanceledOnTouchOutside(false);
				bSupportRela.addView(button);
				
				Button continueBtn = new Button(context);
				continueBtn.setBackgroundResource(R.drawable.button_bidconfirm);
				RelativeLayout.LayoutParams continueButtonRelativeParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				continueBtn.setWidth((int)(_xRatio * 130));
				continueButtonRelativeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				continueBtn.setLayoutParams(continueButtonRelativeParam);
				continueBtn.setText("Continue");
				continueBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						_isContinuing = true;
						_canWaitDialog = false;
						dialogBuilder.dismiss();
					}
				});
				bSupportRela.addView(continueBtn);
				
				
				dialogBuilder.setContentView(dialogLayout);
				dialogBuilder.show();	 
			}
		});
        // Set after posting the dialog, so surfaceDestroyed can stop waiting for this thread while
        // it sits here.
        _waitingForContinue = true;
        while(_canWaitDialog){
        	try{
        		Thread.sleep(100);
        	}catch(Exception e){
        		
        	}
        }
        _waitingForContinue = false;
        
        return _isContinuing;
	}
	
	@Override
	public Bitmap getScaledImage(int resource,boolean isProfile,boolean requireRatio) {
		Bitmap image = getImage(resource);
		int width = image.getWidth();
		int height = image.getHeight();
		if(!isProfile)
		{
			if( _canScaleImage)
			{
				image = Bitmap.createScaledBitmap(image, (int)(width *_xScaleFactor),
						(int) (height *_yScaleFactor), false);
			}
		}
		else{
			image = Bitmap.createScaledBitmap(image,(int)(width *_xScaleFactor),
						(int) (height *_yScaleFactor), false);
		}
		return image;
	}
	
	/**
	 * Applies extra ratios on top of the density scaling; a 150-wide scaled image with xRatio 0.5
	 * ends up 75 wide.
	 */
	public Bitmap getScaledImage(int resource, float xRatio,float yRatio) {
		Bitmap image = getScaledImage(resource, false, false);
		return Bitmap.createScaledBitmap(image, (int)(image.getWidth() * xRatio),	(int) (image.getHeight() * yRatio), false);
	}
	
	@Override
	public Bitmap getTrumpOpenImage(int resource, int width, int height) {
		Bitmap image = getScaledImage(resource, false, false);
		return Bitmap.createScaledBitmap(image, width,	height, false);
	}

	public Bitmap getImage(int resource) {
		Resources res = getContext().getResources();
		Options options = new Options();
		// Turns off BitmapFactory's density scaling, so the bitmap keeps the resource's own pixel
		// size and only this class's factors change it.
		options.inScaled = false;

		return BitmapFactory.decodeResource(res, resource,
				options);
	}
	
	/**
	 * Maps each rank and suit to its drawable; any pair not listed falls back to R.drawable.none.
	 */
	public static int getCardIdFromResource(CardName cardName,CardSymbol cardSymbol) {
		int resId  = R.drawable.none;
		switch (cardName) {
		case SEVEN:
			switch (cardSymbol) {
			case DIAMOND:
				resId = R.drawable.seven_diamond;
				break;
			case HEART:
				resId = R.drawable.seven_heart;
				break;
			case SPADE:
				resId = R.drawable.seven_spade;
				break;
			case CLUBS:
				resId = R.drawable.seven_clubs;
				break;
			}
			break;
		case EIGHT:
			switch (cardSymbol) {
			case DIAMOND:
				resId = R.drawable.eight_diamond;
				break;
			case HEART:
				resId = R.drawable.eight_heart;
				break;
			case SPADE:
				resId = R.drawable.eight_spade;
				break;
			case CLUBS:
				resId = R.drawable.eight_clubs;
				break;
			}
			break;
		case QUEEN:
			switch (cardSymbol) {
			case DIAMOND:
				resId = R.drawable.queen_diamond;
				break;
			case HEART:
				resId = R.drawable.queen_heart;
				break;
			case SPADE:
				resId = R.drawable.queen_spade;
				break;
			case CLUBS:
				resId = R.drawable.queen_clubs;
				break;
			}
			break;
		case KING:
			switch (cardSymbol) {
			case DIAMOND:
				resId = R.drawable.king_diamond;
				break;
			case HEART:
				resId = R.drawable.king_heart;
				break;
			case SPADE:
				resId = R.drawable.king_spade;
				break;
			case CLUBS:
				resId = R.drawable.king_clubs;
				break;
			}
			break;
		case TEN:
			switch (cardSymbol) {
			case DIAMOND:
				resId = R.drawable.ten_diamond;
				break;
			case HEART:
				resId = R.drawable.ten_heart;
				break;
			case SPADE:
				resId = R.drawable.ten_spade;
				break;
			case CLUBS:
				resId = R.drawable.ten_clubs;
				break;
			}
			break;
		case ACE:
			switch (cardSymbol) {
			case DIAMOND:
				resId = R.drawable.ace_diamond;
				break;
			case HEART:
				resId = R.drawable.ace_heart;
				break;
			case SPADE:
				resId = R.drawable.ace_spade;
				break;
			case CLUBS:
				resId = R.drawable.ace_clubs;
				break;
			}
			break;
		case NINE:
			switch (cardSymbol) {
			case DIAMOND:
				resId = R.drawable.nine_diamond;
				break;
			case HEART:
				resId = R.drawable.nine_heart;
				break;
			case SPADE:
				resId = R.drawable.nine_spade;
				break;
			case CLUBS:
				resId = R.drawable.nine_clubs;
				break;
			}
			break;
		case JACK:
			switch (cardSymbol) {
			case DIAMOND:
				resId = R.drawable.jack_diamond;
				break;
			case HEART:
				resId = R.drawable.jack_heart;
				break;
			case SPADE:
				resId = R.drawable.jack_spade;
				break;
			case CLUBS:
				resId = R.drawable.jack_clubs;
				break;
			}
			break;
		default:
			resId = R.drawable.none;
			break;
		}
		return resId;
	}
	
	/**
	 * Returns the first view seated at pos, or null when no view is there.
	 */
	public PlayerView getPlayer(Position pos)
	{
		for(PlayerView player : this._players)
		{
			if(player.player.getPosition() == pos)
			{
				return player;
			}
		}
		return null;
	}
	
	/**
	 * Runs on the UI thread and keeps only the action and coordinates, not the event object; it
	 * always returns true so the view keeps getting the rest of the gesture.
	 */
	public boolean onTouchEvent(MotionEvent event){
		synchronized (this) {
			TouchWrapper wrapper = new TouchWrapper();
			wrapper.event = event.getAction();
			wrapper.x = event.getX();
			wrapper.y = event.getY();
			wrapper.isTouched = true;
			this._touchWrapperbuffer.add(wrapper);
			return true;
		}
	}
	
	public ArrayList<ArrayList<String>> getStackTrace() {
		return _gMgr.getStackTrace();
	}
	
	public void playSound(int soundId,long timeToSleep) {
		((MainActivity)this.getContext()).playSound(soundId, timeToSleep);
	}
	
	protected ArrayList<TouchWrapper> getEvents()
	{
		synchronized (this) {
			// Copies the queue and empties it under the lock, so the game thread works on a
			// snapshot while the UI thread keeps adding events.
			ArrayList<TouchWrapper> returnBuffer  = new ArrayList<TouchWrapper>(this._touchWrapperbuffer);
			this._touchWrapperbuffer.clear();
			return returnBuffer;
		}
		
	}
	/**
	 * @return object array of x,y as Float
	 */
	public Object[] convertedPoints(TouchWrapper wrapper) {
		// Coordinates are boxed as Float; updateTouchevent casts them back.
		return new Object[]{wrapper.x,wrapper.y};
	}
	
	public void updateTouchevent(){
		for (TouchWrapper wrapper : getEvents()) {
			// A wrapper whose isTouched is false ends the rest of this batch; onTouchEvent always
			// sets it to true.
			if(!wrapper.isTouched)
				return;
			PlayerView btPlayer = getPlayer(Position.BOTTOM);
			int action = wrapper.event;
			Object[] floats = this.convertedPoints(wrapper);
			float x = (Float)  floats[0];
			float y = (Float)  floats[1];
			switch(action){
			case MotionEvent.ACTION_DOWN:
				_downY = y;
				PlayerView player = getPlayer(Position.BOTTOM);
				// Cards are hit-tested only when the touch falls inside the bottom player's area.
				if(player.rect != null && x >= player.rect.left && x <=  player.rect.right
						&& y >=  player.rect.top && y <= player.rect.bottom)
				{
					if(player.cardViews != null )
					{
						int vCount = player.cardViews.size(); 
						boolean isAddedtoDragHelper = false;
						// Walks from the last card to the first; the first card hit in that order
						// is selected and dragged, and every other card is deselected.
						for (int i = vCount -1; i>=0 ; i--) {
							CardView view = player.cardViews.get(i);
							// Maps the touch into the card's rotated frame around (view.x, view.y)
							// and tests it against half the width and height. At angle 0, tan is 0
							// and cos is 1, so the offsets are just x - view.x and y - view.y; a
							// card at x 200 and 60 wide is hit for x from 170 to 230.
							double yCurrTemp =  (y - view.y - (x * Math.tan(Math
									.toRadians(view.angle))) + (view.x * Math
									.tan(Math.toRadians(view.angle))));
							yCurrTemp = yCurrTemp
									/ (Math.cos(Math.toRadians(view.angle)) + (Math
											.tan(Math.toRadians(view.angle)) * Math
											.sin(Math.toRadians(view.angle))));
							
						
							double xCurrTemp = (x - view.x)
									/ Math.cos(Math.toRadians(view.angle))
									+ Math.tan(Math.toRadians(view.angle))
									* yCurrTemp;
						
				
							if(xCurrTemp >=(-view.width/2) && xCurrTemp <=(view.width/2)  
									&& yCurrTemp >= (-view.height/2) && yCurrTemp<=(view.height/2)
									&& !isAddedtoDragHelper){
								this._currSelection = view;
								if( view.canSelect)
									view.isSelected = true;
								this._canDrag = true;							
								// The drag position is raised by the card's height so the card
								// sits above the finger.
								this._dragHelper = new DragHelper(view,x,y - view.height);
								this._dragHelper.screenX = wrapper.x;
								this._dragHelper.screenY = wrapper.y- view.height;
								
								isAddedtoDragHelper =true;
							}else{
								view.isSelected = false;
							}
						}
					}
				}else{
					if(_currSelection != null && _currSelection.isSelected)
					{
						_currSelection.isSelected = false;
					}
				}
				break;
			case MotionEvent.ACTION_UP:		
				if(_canDrag){
					// A card leaves the hand for the table only when the table accepts the drop,
					// the bottom player may drop now, and canPlay allows the card; then _isPlayed
					// and _playedCard report it.
					if(this._tableView.canDrop(this._dragHelper))
					{
						if(btPlayer.canDropCardOnTable()){
							Card card = this._dragHelper.getDragObject().getCard();
							if(canPlay(btPlayer.player,card))
							{
								this._tableView.addCard(new CardView(card),Position.BOTTOM);
					    		this._isPlayed = true;
					    		this._playedCard = card;
					    		btPlayer.removeCard(card,false);
							}
						}
						
					}else{
						// Otherwise the hand is reordered. The dragged card is kept in its slot
						// only if it is still selected, and it is inserted after whichever other
						// card is selected. For hand A B C D, dragging B and releasing over a
						// selected D gives A C D B. If nothing else is selected, the list comes
						// out one short and B goes back to index 1, leaving A B C D.
						ArrayList<CardView> newList = new ArrayList<CardView>();
						Card selectedCard = this._dragHelper.getDragObject().getCard();
						
						PlayerView btView  = getPlayer(Position.BOTTOM);
						if(btView != null && btView.cardViews != null){
							int moveIndex = -1; 
							for(int i=0;i<btView.cardViews.size();i++)
							{
								CardView cv = btView.cardViews.get(i);
								Card card = cv.getCard();
								if(card.getCardName() == selectedCard.getCardName() && card.getCardSymbol() == selectedCard.getCardSymbol())
								{
									if(cv.isSelected)
										newList.add(cv);
									moveIndex = i;
								}else{
									if(cv.isSelected)
									{
										newList.add(cv);
										newList.add(this._dragHelper.getDragObject());	
									}else{
										newList.add(cv);
									}
								}
							}
							if(moveIndex > -1 && newList.size() < btView.cardViews.size())
							{
								newList.add(moveIndex,this._dragHelper.getDragObject());
							}
							ArrayList<Card> cards = new ArrayList<Card>();
							for(CardView cv:btView.cardViews)
							{
								cards.add(cv.getCard());
							}
							btView.cardViews = newList;
							btView.player.setCards(cards);
							// While trump is still closed and the bottom player holds it, the
							// trump card is added to that player's card list after setCards.
							Card trumpCard =_gMgr.getTrumpCard();
							if(!trumpCard.isTrumpOpen())
							{
								Player trumpPlayer = _gMgr.getTrumpPlayer();
								if(trumpPlayer.getName().equals(btView.player.getName()))
								{
									btView.player.addCard(trumpCard);
								}
							}
						}
						
						if(_currSelection != null && _currSelection.isSelected)
						{
							_currSelection.isSelected = false;
						}
						
					}
					// Drag state is reset after every up that began a drag, whether or not the
					// card was played.
					this._canDrag = false;
					this._tableView.setCanAcceptCard(false);
					this._dragHelper = null;
				}else{
					
					// Without a drag, the up goes to the trump player's view; a finger that moved
					// down more than 50 pixels since the down, for example from 300 to 360, opens
					// the start screen and pauses the thread as a user pause.
					PlayerView player1 = getPlayer(_trumpPosition);
					if(player1 != null)
						player1.onTouch(wrapper.x, wrapper.y,wrapper.event);
					if(y - _downY > 50){
						MainActivity activity = (MainActivity)getContext();
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								activity.showStartScreen();
							}
						});
						
						this._isUserPaused = true;
						this._thread.pause();
					}
				}
				this._downY = 0;
				wrapper.isTouched = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// While dragging, moves the drag point and highlights the hand card under it with
				// the same rotated hit test. This uses the raised drag coordinates, and the
				// dragged card does not change.
				if(_canDrag)
				{
					this._dragHelper.x = x;
					this._dragHelper.y = y - this._dragHelper.getDragObject().height;
					this._dragHelper.screenX = wrapper.x;
					this._dragHelper.screenY = wrapper.y- this._dragHelper.getDragObject().height;
					
					//Highlight Card on TouchMove
					PlayerView moveViewPlayer  = getPlayer(Position.BOTTOM);
					if(moveViewPlayer.rect != null && this._dragHelper.x >= moveViewPlayer.rect.left && this._dragHelper.x <=  moveViewPlayer.rect.right
							&& this._dragHelper.y >=  moveViewPlayer.rect.top && this._dragHelper.y <= moveViewPlayer.rect.bottom)
					{
						if(moveViewPlayer.cardViews != null )
						{
							int vCount = moveViewPlayer.cardViews.size(); 
							boolean isAddedtoDragHelper = false;
							for (int i = vCount -1; i>=0 ; i--) {
								CardView view = moveViewPlayer.cardViews.get(i);
								double yCurrTemp =  (this._dragHelper.y - view.y - (this._dragHelper.x * Math.tan(Math
										.toRadians(view.angle))) + (view.x * Math
										.tan(Math.toRadians(view.angle))));
								yCurrTemp = yCurrTemp
										/ (Math.cos(Math.toRadians(view.angle)) + (Math
												.tan(Math.toRadians(view.angle)) * Math
												.sin(Math.toRadians(view.angle))));
								
							
								double xCurrTemp = (this._dragHelper.x - view.x)
										/ Math.cos(Math.toRadians(view.angle))
										+ Math.tan(Math.toRadians(view.angle))
										* yCurrTemp;
							
								if(xCurrTemp >=(-view.width/2) && xCurrTemp <=(view.width/2)  
										&& yCurrTemp >= (-view.height/2) && yCurrTemp<=(view.height/2)
										&& !isAddedtoDragHelper){
									this._currSelection = view;
									if( view.canSelect)
										view.isSelected = true;
									isAddedtoDragHelper =true;
								}else{
									view.isSelected = false;
								}
							}
						}
					}else{
						if(_currSelection != null && _currSelection.isSelected)
						{
							_currSelection.isSelected = false;
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public void onWindowFocusChanged (boolean hasWindowFocus){
		if (!hasWindowFocus) {
			_thread.pause();
			this._thread.pauseTimer();
		} else if (!this._isUserPaused) {
			_thread.unpause();
			this._thread.resumeTimer();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		_xRatio = (float)w / 480;
		_yRatio = (float)h / 800;
		createBg();
		this._canDraw =true;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if(!this._canDraw)
			return;

		canvas.drawBitmap(bgImage.getImage(), bgImage.getX(),
				bgImage.getY(), ANTI_ALIAS_PAINT);

		if(_tableView != null)
			this._tableView.draw(canvas);
        
		for(PlayerView player : _players)
		{
			player.draw(canvas);
		}
		if(_sBView != null)
			_sBView.draw(canvas);
		
	}
	
	public void createBg() {
		// Background at the origin, scaled only by the density factors.
		bgImage = new ImageContainer();
		bgImage.setX(0);
		bgImage.setY(0);
		bgImage.setImage(getScaledImage(R.drawable.bg, false, true));
	}
	
	public void setDiscardJack(boolean canDiscardJack) {
		// A six-player board ignores the argument and always allows discarding a jack.
		if(this instanceof IGameBoard6P)
			_canDiscardJack = true;
		else
			_canDiscardJack = canDiscardJack;
		this._gMgr.setDiscardJack(_canDiscardJack);
	}
	
	public void setCardPlayDelay(float seconds)
	{
		this._gMgr.setCardPlayDelay(seconds);
	}
	
	public void setRoundEndDelay(float seconds)
	{
		this._gMgr.setRoundEndDelay(seconds);
	}
	
	public void setBidDelay(float seconds)
	{
		this._gMgr.setBidDelay(seconds);
	}

	
	/**
	 * Decides whether the selected card may be played. The first branch covers the trump holder
	 * playing a trump-suit card while trump is hidden and trump was not led. Leading with it is
	 * refused, it is also refused while any card of the led suit is held, and a jack is refused
	 * while any non-jack is held. Every other case follows the second branch.
	 */
	protected boolean canPlay(Player player,Card selectedCard)
    {
		Card trumpCard =  this._gMgr.getTrumpCard();
    	Card firstCardPlayed =  this._gMgr.getFirstPlayedCard();
    	if(player.getName().equals(this._gMgr.getTrumpPlayer().getName()) && selectedCard.getCardSymbol() == trumpCard.getCardSymbol()  &&  !trumpCard.isTrumpOpen()
    			&& (firstCardPlayed == null || firstCardPlayed.getCardSymbol() != trumpCard.getCardSymbol()))
    	{
    		if(firstCardPlayed == null && selectedCard.getCardSymbol() == trumpCard.getCardSymbol()){
    			return false;
    		}
    		else{
    			
    			ArrayList<Card> cards = player.getCards();
    			for(Card card:cards)
    	    	{
        			if(firstCardPlayed != null && firstCardPlayed.getCardSymbol() == card.getCardSymbol() ){
        				return false;
        			}
    			}
    			if(firstCardPlayed != null && selectedCard.getCardName() == CardName.JACK )
    			{
    				for(Card card:cards)
	    	    	{
	    	    		 if(card.getCardName() != CardName.JACK){
	    	    			 return false;
	    	    		 }
	    	    	}
    			}  
    		}
    	}else{
    		// Only an off-suit play is checked. A jack is refused while a non-jack is held, unless
    		// jack discards are allowed or trump is open and the jack is trump. Holding any
    		// led-suit card refuses the play; for example, with hearts led, a player with a heart
    		// cannot play a spade. Once trump is open, the trump requester must also play trump if
    		// holding one.
    		if(firstCardPlayed != null && firstCardPlayed.getCardSymbol() != selectedCard.getCardSymbol())
        	{	
    			ArrayList<Card> cards =  player.getCards();
    			if(!this._canDiscardJack && 
    					(!this._gMgr.getTrumpCard().isTrumpOpen()  
    					|| this._gMgr.getTrumpCard().getCardSymbol() != selectedCard.getCardSymbol()
                           || (!this._gMgr.getTrumpCard().isTrumpOpen())
    					)
    					&&
    					selectedCard.getCardName() == CardName.JACK)
    			{
    	    		 for(Card card:cards)
    	 	    	 {
    	    			 if(card.getCardName() != CardName.JACK)
	    	    		 	return false;
    	    		 }
    	    	}
    			for(Card card:cards)
    	    	{
        			if(firstCardPlayed.getCardSymbol() == card.getCardSymbol()){
    					return false;
    				}
    			}
    			
    			if(this._gMgr.getTrumpRequester().equals(player.getName()) && this._gMgr.getTrumpCard().isTrumpOpen()) 
    			{
    				if(selectedCard.getCardSymbol() != this._gMgr.getTrumpCard().getCardSymbol())
    				{
    					for(Card card:cards)
    	    	    	{
    						 if(card.getCardSymbol() == this._gMgr.getTrumpCard().getCardSymbol()){
    		    					return false;
    		    				}
    	    		    	}
    				}
    			}
        	}
    	}
    	return true;
    }
		
	/**
	 * Inner loop thread; pause, unpause and setState all change its mode under the surface-holder
	 * lock, the same lock each frame's draw holds.
	 */
	class GameThread extends Thread{

		public static final int STATE_PAUSE = 2;
		public static final int STATE_RUNNING = 4;
		/**
		 * 20 ms per frame, which gives the 50 frames per second named by MAX_FPS.
		 */
		private static final int FRAME_PERIOD =20;
		private static final int MAX_FPS = 50;
		private final SurfaceHolder _surfaceHolder;
		private final GameBoard _panel;
		/**
		 * Written by the UI thread through setRunning and read by this loop, hence volatile.
		 */
		private volatile boolean _run = false;
		private volatile int _mode;
		
		public GameThread(SurfaceHolder surfaceHolder, GameBoard gamePanel) {
			this._surfaceHolder = surfaceHolder;
			this._panel = gamePanel;
			this._mode = STATE_RUNNING;
		}
		
		public boolean isThreadPaused(){
			return this._mode == STATE_PAUSE;
		}
		
		public void setRunning(boolean run) {
			this._run = run;
		}
		
		public void pause()
		{
			  synchronized (_surfaceHolder) {
	                if (_mode == STATE_RUNNING) setState(STATE_PAUSE);
	          }
		}
		
		public void unpause()
		{
			 synchronized (_surfaceHolder) {
	                if (_mode == STATE_PAUSE) setState(STATE_RUNNING);
	          }
		}
		
	    public void setState(int mode) {
	        synchronized (_surfaceHolder) {
	                _mode = mode;
	        }
	    }
		
		public void run() {
			Canvas c;
			
			while (this._run) {
					c = null;
				try {
					// While paused, the loop goes round again at once without updating or drawing.
					if(_mode != STATE_RUNNING) continue;	
					long beginTime = System.currentTimeMillis();

					// Exceptions from update are logged, and the frame still goes on to draw.
					try{
					this._panel.update();
					}catch(Exception e)
					{
						Log.d("RUN UPDATE", e.toString());
					}
					
					// While the bidding dialog is open, the frame ends before a canvas is locked.
					if(GameBoard.this._biddingDialogOpen)
						continue;
						
					c = _surfaceHolder.lockCanvas(null);
					synchronized (_surfaceHolder) {
						this._panel.draw(c);
					}
					
					long timeDiff = System.currentTimeMillis() - beginTime;
					// Sleeps for the rest of the 20 ms: an update and draw taking 12 ms leave 8 ms
					// of sleep, and one taking 25 ms leaves none.
					int sleepTime = (int)(FRAME_PERIOD - timeDiff);
				    
					if (sleepTime > 0) {
						try {
							Thread.sleep(sleepTime);
						} catch (InterruptedException e) {
							
						}
					}
					
				} catch (Exception e)
				{
					Log.d("RUN", e.toString());
				} finally {
					// Posts the canvas even when drawing threw, so the surface is never left
					// locked.
					if (c != null) {
						this._surfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}
		
		 /**
		  * The timer hooks have empty bodies in this class.
		  */
		 public void pauseTimer() {}
	     public void resumeTimer() {}
	     public void stopTimer() {}
	}

}
