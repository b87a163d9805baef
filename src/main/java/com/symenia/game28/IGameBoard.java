/*
 * Declares what a game board exposes to the rest of the game: round and player access, messages
 * and status, played cards and trump handling, scores, dialogs, sound, and image and size helpers.
 * BidNumberView uses getScaledImage with both flags false and getFontSize. CardBidView uses
 * getScaledImage the same way and checks whether the board is a GameBoard6P to choose its card
 * images and scale.
 */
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

    public void updateTotalScore(int team1point, int team2point);

    public void resetIsPlayed();

    public boolean IsPlayed();

    public Card getPlayedCard();

    public void openTrump(String playerName);

    public void addRectToTable(RectF newRect, Player.Position pos);

    public void setPlayers(ArrayList<PlayerView> playerViews);

    public Object[] getBiddingValues();

    public void showTrump(Player trumpCaller, Card trumpCard);

    public boolean showContinueDialog(String teamWon, String balanceOne, String balanceTwo);

    public DragHelper getDragHelper(Player.Position pos);

    public void showBiddingDialog(boolean allowPass, String[] bidValues, String message, String biddingRound);

    public void setTrumpForView();

    public void playSound(int soundResourceId, long delay);

    public void setTrumpRequestedMessage(String message);

    public void updateCurrScore(int team1point, int team2point);

    public void setTrumpDetails(int trumpValue, String playerName);

    public void setStatus(String message);

    public void revertTrump();

    public Bitmap getTrumpOpenImage(int resId, int width, int height);

    public PlayerView getPlayer(Player.Position position);

    public boolean IsBiddingDialogOpen();

    /**
     * Scales the image from the overload below, called with both flags false, by x and y.
     */
    public Bitmap getScaledImage(int resId, float x, float y);

    /**
     * Both views pass false for both flags and size their layout from the returned bitmap's width
     * and height, so it must not be null.
     */
    public Bitmap getScaledImage(int resId, boolean isProfile, boolean requireRatio);

    public int getLeft();

    public int getActualWidth();

    public int getBottom();

    /**
     * Takes a dimension resource id such as R.dimen.playerNameFontSize; BidNumberView passes the
     * result straight to Paint.setTextSize, which takes pixels.
     */
    public int getFontSize(int resId);

    public int getTop();

    public int getRight();

    public float getXRatio();

    public float getYRatio();
}
