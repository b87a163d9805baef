package com.symenia.game28;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;

public interface IGameBoard {
    public int getRound();

    public ArrayList<PlayerView> getPlayers();

    public void setMessage(String message);

    public void clearPlayedCards();

    public void startGame();

    public void addPlayedCards(CardView playedView, Player.Position pos);

    public void clear();

    public Context getContext();

    public void updateTotalScore(int i, int score);

    public void resetIsPlayed();

    public boolean IsPlayed();

    public Card getPlayedCard();

    public void openTrump(String trumpValue);

    public void addRectToTable(RectF newRect, Player.Position pos);

    public void setPlayers(ArrayList<PlayerView> playerViews);

    public Object[] getBiddingValues();

    public void showTrump(Player tWinner, Card trumpCard);

    public boolean showContinueDialog(String title, String message, String positiveButtonTxt);

    public DragHelper getDragHelper(Player.Position playerIndex);

    public void showBiddingDialog(boolean isBidSuccessFul, String[] values, String matchId, String biddingOver);

    public void setTrumpForView();

    public void playSound(int soundResourceId, long delay);

    public void setTrumpRequestedMessage(String lastBid);

    public void updateCurrScore(int i, int score);

    public void setTrumpDetails(int j, String trumpPathname);

    public void setStatus(String message);

    public void revertTrump();

    public Bitmap getTrumpOpenImage(int width, int height, int idx);

    public PlayerView getPlayer(Player.Position position);

    public boolean IsBiddingDialogOpen();

    /**
     * The views here call the flip overload below, with both flips false.
     */
    public Bitmap getScaledImage(int resId, float x, float y);

    public Bitmap getScaledImage(int resId, boolean isHorizontalFlip, boolean isVerticalFlip);

    public int getLeft();

    public int getActualWidth();

    public int getBottom();

    /**
     * Called with an R.dimen id. BidNumberView uses the result as its text size.
     */
    public int getFontSize(int resId);

    public int getTop();

    public int getRight();

    public float getXRatio();

    public float getYRatio();
}
