/*
 * Chooses the card a computer player puts down in the six-player game by overriding
 * GameAlgorithm's seat helpers and its situation rules. A trick is a list in play order, and the
 * deciding player sits right after its last card. Cards whose index has the same parity as the
 * trick size are partner cards and the rest are opponent cards; getPartnerCard, isMyTeamLeading
 * and the trump helpers all rely on this. The public play methods are split by leading or
 * following, holding the trump call or not, and trump open or hidden; all but
 * playerPlayingOnTurnAndTrumpOpen return null when their situation does not match. Several
 * branches call _gMgr.showTrump inside conditions, so the order of evaluation decides when trump
 * gets revealed.
 */
package com.symenia.game28.sixplayer;

import com.symenia.game28.Card;
import com.symenia.game28.CardComparator;
import com.symenia.game28.GameAlgorithm;
import com.symenia.game28.Player;
import com.symenia.game28.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Helpers such as getAllCardsBySymbolOrderByHighest, getCardCountBySymbol and isAnyHighestPlayed
 * are inherited, since this class does not define them.
 */
public class GameAlgorithm6P extends GameAlgorithm {

    /**
     * Hands the six-player manager to GameAlgorithm; the methods here read trump state, teams and
     * the jack-discard flag through the inherited _gMgr.
     */
    public GameAlgorithm6P(GameManager6P game) {
        super(game);
    }

    /**
     * Jacks and zero-value cards always pass. Any other card needs count, the number of its suit
     * already played, to be 2 or less. Example: an ace whose suit has had three cards played
     * fails, while a jack of that suit passes.
     */
    @Override
    protected boolean canPlayValueCard(int count, Card c, ArrayList<Card> cards) {
        return c.getCardName() == Card.CardName.JACK
                || Card.value(c) == 0 || count <= 2;
    }

    /**
     * Picks the player's own team object: Team2 when the player is on Team2, Team1 otherwise.
     * Answers true when the card's suit is in that team's getOpponentMissingSymbol collection.
     */
    @Override
    protected boolean isOpponentMissingCard(Player p, Card c) {
        Team myTeam = _gMgr.getTeam1();
        if (p.getTeamName() == Team.TeamName.Team2) myTeam = _gMgr.getTeam2();
        if (myTeam.getOpponentMissingSymbol().contains(c.getCardSymbol())) return true;
        return false;
    }

    /**
     * Follows the led suit, taken from trick.get(0), so trick must be non-empty. Candidates are
     * the hand's cards of that suit, highest first, and the lowest one is played when no rule
     * below picks another. Returns null when the hand holds none of the suit; callers take that as
     * the cue to discard or trump.
     */
    @Override
    protected Card selectMatchingCard(Player player, ArrayList<Card> trick, ArrayList<Card> allPlayedCards) {
        Card.CardSymbol symbol = trick.get(0).getCardSymbol();
        ArrayList<Card> cards = player.getCards();

        ArrayList<Card> matchingCards =  getAllCardsBySymbolOrderByHighest(cards, symbol);
        boolean checkPartner = false;
        // checkPartner turns on at three or more cards in the trick. With one or two cards down, a
        // candidate is measured only against the lead card.
        if (trick.size() >= 3) checkPartner = true;

        // A single card of the led suit is forced.
        if (matchingCards.size() == 1) return matchingCards.get(0);
        if (matchingCards.size() > 1) {
            if (!checkPartner) {
                // Only the lead card is compared here, not any later card. Walking highest first,
                // the first card that beats the lead and that isAnyHighestPlayed accepts is
                // played. The first zero-value card reached also stops the walk, after every
                // higher card has been tested.
                Card topTrick = trick.get(0);
                for (Card c : matchingCards) {
                    if (Card.compare(c, topTrick) == 1 && isAnyHighestPlayed(c, allPlayedCards)) return c;
                    if (Card.value(c) == 0) return c;
                }
            } else {
                // matchCount is the number of led-suit cards in allPlayedCards; it only matters
                // below when the hand is down to two cards.
                int matchCount = getCardCountBySymbol(allPlayedCards, symbol);
                if (isMyTeamLeading(trick)) {
                    // With partners ahead and a hand of anything but two cards, the highest
                    // matching card goes on. With exactly two cards, the loop returns the highest
                    // matching card when at most four of the suit are played, and otherwise falls
                    // through to the lowest.
                    if (cards.size() != 2) return matchingCards.get(0);

                    for (Card c : matchingCards) {
                        if (matchCount <= 4) return c;
                    }
                } else {
                    // Opponents ahead: play the highest matching card that beats their best card
                    // and that isAnyHighestPlayed accepts; if there is none, fall through to the
                    // lowest.
                    Card opponentCard = getOpponentHighestPlayedCard(trick);
                    if (opponentCard!= null) {
                        for (Card c : matchingCards) {
                            if (Card.compare(c, opponentCard) > 0 && isAnyHighestPlayed(c, allPlayedCards)) return c;
                        }
                    }
                }
            }
            // The list is sorted highest first, so the last entry is the lowest matching card.
            return matchingCards.get(matchingCards.size() - 1);
        }
        return null;
    }

    /**
     * Picks the strongest opponent card by seat parity. With one card down, the lead is the
     * opponents'; with two, only the second card is, because the partner led. From three cards on,
     * an opponent trump takes precedence over the compare-based scan. An empty trick falls through
     * both branches and yields null.
     */
    @Override
    protected Card getOpponentHighestPlayedCard(ArrayList<Card> trick) {
        Card card = null;

        if (trick.size() == 1) card = trick.get(0);
        else if (trick.size() == 2) card = trick.get(1);
        else {
            Card trumpCard = getOpponentHighestTrumpCard(trick);
            if(trumpCard!= null) card = trumpCard;
            else {
                // Otherwise the opponents' cards are compared: indices 0 and 2 at three cards, 1
                // and 3 at four, 0, 2 and 4 at five. A tie keeps the earlier one.
                for (int i = 1 - trick.size() % 2; i < trick.size(); i += 2) {
                    if (card == null || Card.compare(trick.get(i), card) > 0) card = trick.get(i);
                }
            }
        }

        return card;
    }



    /**
     * Highest card of the trick as this class judges it. With trump open, it is the highest trump
     * in the trick; with trump hidden or no trump played, it is the top of
     * getAllCardsOrderByHighest. An empty trick returns null.
     */
    protected Card findHighestPlayedCard(ArrayList<Card> trick) {
        ArrayList<Card> cardsOrderByHighest = null;
        if (_gMgr.getTrumpCard().isTrumpOpen()) {
            cardsOrderByHighest = getAllCardsBySymbolOrderByHighest(trick, _gMgr.getTrumpCard().getCardSymbol());
        }
        if (cardsOrderByHighest == null || cardsOrderByHighest.size() == 0) {
            cardsOrderByHighest = getAllCardsOrderByHighest(trick);
        }

        if (cardsOrderByHighest != null && cardsOrderByHighest.size() > 0) {
            return cardsOrderByHighest.get(0);
        }

        return null;
    }

    private boolean isEven(int val) {
        return val % 2 == 0;
    }

    /**
     * Finds the first index whose card compares equal to the highest card, then applies seat
     * parity. Example: in a trick of 3 with the highest at index 1, both size and index are odd,
     * so the result is true; in a trick of 4 with the highest at index 1, it is false. With one
     * card down the index is 0 and the size odd, so the answer is always false; an empty trick
     * also gives false.
     */
    @Override
    protected boolean isMyTeamLeading(ArrayList<Card> trick) {

        Card highestPlayedCard = findHighestPlayedCard(trick);
        if (highestPlayedCard == null) return false;

        // index stays -1 only when no card compares equal, and then the result is false.
        int index = -1;
        for(int i=0; i< trick.size(); i++) {
            Card c = trick.get(i);
            if (Card.compare(c, highestPlayedCard) == 0) {
                index = i;
                break;
            }
        }

        if (index > -1) {
            //Check if index is even or odd
            if (isEven(trick.size())) return isEven(index);
            else return !isEven(index);
        }

        return false;
    }

    /**
     * Highest trump among the partner cards. These are index 0 at two cards, 1 at three, 0 and 2
     * at four, and 1 and 3 at five. Only the trump suit counts, whether trump is open or not; any
     * other trick size gives null.
     */
    protected Card getMyTeamHighestTrumpCard(ArrayList<Card> trick) {

        if (trick.size() == 2) {
            Card card = trick.get(0);
            if (card.getCardSymbol() == _gMgr.getTrumpCard().getCardSymbol()) return card;
        }
        else if (trick.size() == 3) {
            Card card = trick.get(1);
            if (card.getCardSymbol() == _gMgr.getTrumpCard().getCardSymbol()) return card;
        }
        else if (trick.size() == 4) {
            ArrayList<Card> trickCards = new ArrayList<Card>();
            trickCards.add(trick.get(0)); trickCards.add(trick.get(2));
            return getHighestTrumpCard(trickCards);
        }
        else if (trick.size() == 5) {
            ArrayList<Card> trickCards = new ArrayList<Card>();
            trickCards.add(trick.get(1)); trickCards.add(trick.get(3));
            return getHighestTrumpCard(trickCards);
        }

        return null;
    }

    /**
     * Opponent counterpart of getMyTeamHighestTrumpCard: index 1 at two cards, 0 and 2 at three, 1
     * and 3 at four, and 0, 2 and 4 at five. A trick of one card or of none gives null.
     */
    @Override
    protected Card getOpponentHighestTrumpCard(ArrayList<Card> trick) {
        if (trick.size() == 2) {
            Card card = trick.get(1);
            if (card.getCardSymbol() == _gMgr.getTrumpCard().getCardSymbol()) return card;
        }
        else if (trick.size() == 3) {
            ArrayList<Card> trickCards = new ArrayList<Card>();
            trickCards.add(trick.get(0)); trickCards.add(trick.get(2));
            return getHighestTrumpCard(trickCards);
        }
        else if (trick.size() == 4) {
            ArrayList<Card> trickCards = new ArrayList<Card>();
            trickCards.add(trick.get(1)); trickCards.add(trick.get(3));
            return getHighestTrumpCard(trickCards);
        }
        else if (trick.size() == 5) {
            ArrayList<Card> trickCards = new ArrayList<Card>();
            trickCards.add(trick.get(0)); trickCards.add(trick.get(2)); trickCards.add(trick.get(4));
            return getHighestTrumpCard(trickCards);
        }

        return null;
    }

    /**
     * Filters the given cards to the trump suit, highest first, and returns the top one, or null
     * when none is trump.
     */
    private Card getHighestTrumpCard(ArrayList<Card> trick) {
        ArrayList<Card> trumpCards = getAllCardsBySymbolOrderByHighest(
                trick, _gMgr.getTrumpCard().getCardSymbol()
        );
        if (trumpCards != null && trumpCards.size() > 0) return trumpCards.get(0);
        return null;
    }

    private Card getHighestPartnerCard(Card firstCard, Card secondCard) {
        // With trump open, a trump partner card beats a non-trump one. Otherwise the higher card
        // by Card.compare wins, and ties go to secondCard.
        if (_gMgr.getTrumpCard().isTrumpOpen()) {
            Card.CardSymbol symbol =  _gMgr.getTrumpCard().getCardSymbol();
            if (firstCard.getCardSymbol() == symbol && secondCard.getCardSymbol() != symbol) {
                return firstCard;
            }
            if (secondCard.getCardSymbol() == symbol && firstCard.getCardSymbol() != symbol) {
                return secondCard;
            }
        }

        if (Card.compare(firstCard, secondCard) > 0) return  firstCard;
        return secondCard;
    }

    /**
     * The partner card that counts for this seat. At two or three cards it is the single partner
     * card, whatever its suit. At four or five it is the stronger of two partner cards, chosen by
     * getHighestPartnerCard. With zero or one card down no partner has played yet, so the result
     * is null.
     */
    @Override
    protected Card getPartnerCard(ArrayList<Card> trick) {
        if (trick.size() == 2) return trick.get(0);
        else if (trick.size() == 3) return trick.get(1);
        else if (trick.size() == 4) return getHighestPartnerCard(trick.get(0), trick.get(2));
        else if (trick.size() == 5) return getHighestPartnerCard(trick.get(1), trick.get(3));
        return null;
    }

    /**
     * Rule 1. Lead with J, 9, A or 10 when it is the highest remaining card of its suit while trump is not open.
     */
    @Override
    public Card playerPlayingFirstCardAndNotTrumpCallerAndTrumpNotOpen(Player player, ArrayList<Card> onTurn, Player trumpCaller, Card trumpCard, ArrayList<Card> allCardsPlayed) {
        // This rule applies only to a player who leads, does not hold the trump call, and sees
        // trump still hidden; otherwise it returns null.
        if(onTurn.size() >  0) return null;
        if(trumpCaller.getName().equals(player.getName())) return null;
        if(trumpCard.isTrumpOpen()) return null;

        /**
         * Play the highest remaining J, 9, A or 10 as first card of the trick
         */
        ArrayList<Card> cards = player.getCards();
        // Ranks are tried in this order: all jacks first, then nines, aces and tens. Within a
        // rank, cards come in getAllCardsByName order.
        Card.CardName[] cardNames = {
                Card.CardName.JACK,
                Card.CardName.NINE,
                Card.CardName.ACE,
                Card.CardName.TEN,
        };
        for(int i=0; i<cardNames.length; i++) {
            ArrayList<Card> match =  getAllCardsByName(cards,  cardNames[i]);
            for(Card c : match) {
                int playedCount = getCardCountBySymbol(allCardsPlayed, c.getCardSymbol());
                // A card must have at most four of its suit played and must pass
                // isAnyHighestPlayed. It must also pass canPlayValueCard, which tightens the count
                // to two for a card that is neither a jack nor zero-valued.
                if (
                        playedCount <=4 &&
                                isAnyHighestPlayed(c, allCardsPlayed) &&
                                canPlayValueCard(playedCount, c, cards)
                ) {
                    return c;
                }
            }
        }

        // With no candidate, the lowest card by CardComparator leads; an empty hand would make
        // get(0) throw.
        return getAllCardsOrderByLowest(cards).get(0);
    }

    /**
     * Rule 1. Lead with a non trump J, 9, A or 10 when it is the highest remaining card of its suit while trump is not open.
     */
    @Override
    public Card playerPlayingFirstCardAndTrumpCallerAndTrumpNotOpen(Player player, ArrayList<Card> onTurn, Player trumpCaller, Card trumpCard, ArrayList<Card> allCardsPlayed) {
        // Same guard as the non-caller rule, but here the player must be the trump caller.
        if(onTurn.size() >  0) return null;
        if(!trumpCaller.getName().equals(player.getName())) return null;
        if(trumpCard.isTrumpOpen()) return null;

        /**
         * Play the highest remaining non trump J, 9, A or 10 as first card of the trick
         */
        ArrayList<Card> cards = player.getCards();
        Card.CardName[] cardNames = {
                Card.CardName.JACK,
                Card.CardName.NINE,
                Card.CardName.ACE,
                Card.CardName.TEN,
        };
        for(int i=0; i<cardNames.length; i++) {
            ArrayList<Card> match =  getAllCardsByName(cards,  cardNames[i]);
            for(Card c : match) {
                int playedCount = getCardCountBySymbol(allCardsPlayed, c.getCardSymbol());
                // Trump-suit cards are never led by this walk; the other tests match the
                // non-caller rule.
                if ((
                        c.getCardSymbol() != trumpCard.getCardSymbol()) &&
                        playedCount <=4 &&
                        isAnyHighestPlayed(c, allCardsPlayed) &&
                        canPlayValueCard(playedCount, c, cards)
                ) {
                    return c;
                }
            }
        }

        // The fallback is the lowest non-trump card.
        ArrayList<Card> lowestCards = getAllCardsOrderByLowest(cards);
        for (Card c : lowestCards) {
            if (c.getCardSymbol() != trumpCard.getCardSymbol()) {
                return c;
            }
        }

        // Reaching this point means the walk above found no non-trump card. The method asks the
        // manager to reveal trump and returns null without choosing a card.
        boolean onlyTrumpCards = true;
        for(Card c : cards) {
            if (c.getCardSymbol() != trumpCard.getCardSymbol()) onlyTrumpCards = false;
        }
        if(onlyTrumpCards) {
            _gMgr.showTrump(player.getName());
        }
        return null;
    }

    //Rules for FirstCardPlay and NotTrumpCallerAndTrumpOpen

    /**
     * Rule 1. Throw J or 9 if possible when trump open.
     * Make sure opponent team is not missing the suit of the card
     */
    @Override
    public Card playerPlayingFirstCardAndNotTrumpCallerAndTrumpOpen(Player player, ArrayList<Card> onTurn, Player trumpCaller, Card trumpCard, ArrayList<Card> allCardsPlayed) {
        // Leading, not the caller, and trump already open; otherwise null.
        if (onTurn.size() > 0) return null;
        if (trumpCaller.getName().equals(player.getName())) return null;
        if (!trumpCard.isTrumpOpen()) return null;

        ArrayList<Card> cards = player.getCards();



        /**
         * Play J or 9 if opponent is not missing that suit as first card of the trick
         */
        Card.CardName[] cardNames = {
                Card.CardName.JACK,
                Card.CardName.NINE,
                Card.CardName.ACE,
                Card.CardName.TEN,
        };
        // Same rank walk as the hidden-trump rules, with one more test: the card's suit must not
        // be in the team's record of suits the opponents lack.
        for(int i=0; i<cardNames.length; i++) {
            ArrayList<Card> match =  getAllCardsByName(cards,  cardNames[i]);
            for (Card c : match) {
                int playedCount = getCardCountBySymbol(allCardsPlayed, c.getCardSymbol());
                if ((
                        c.getCardSymbol() != trumpCard.getCardSymbol()) &&
                        playedCount <= 4 &&
                        isAnyHighestPlayed(c, allCardsPlayed) &&
                        !isOpponentMissingCard(player, c) &&
                        canPlayValueCard(playedCount, c, cards)
                ) {
                    return c;
                }
            }
        }

        // A second pass applies the same tests to every card, highest first, so ranks outside the
        // J, 9, A, 10 list can also lead.
        ArrayList<Card> highestCards = getAllCardsOrderByHighest(cards);

        for (Card c : highestCards) {
            int playedCount = getCardCountBySymbol(allCardsPlayed, c.getCardSymbol());
            if (
                    c.getCardSymbol() != trumpCard.getCardSymbol() &&
                            playedCount <=4 &&
                            isAnyHighestPlayed(c, allCardsPlayed) &&
                            !isOpponentMissingCard(player, c) &&
                            canPlayValueCard(playedCount, c, cards)
            ) {
                return c;
            }
        }

        // Then the lowest non-trump card, found by walking the highest-first list from its end.
        for(int i= highestCards.size()-1; i >= 0; i--) {
            Card c = highestCards.get(i);
            if (
                    c.getCardSymbol() != trumpCard.getCardSymbol()
            )
                return c;
        }

        // Only trump is left, so the lowest card leads; on an empty hand the index would be -1 and
        // get would throw.
        return highestCards.get(highestCards.size() - 1);

    }

    /**
     * Sorts a copy with CardComparator, so the player's own hand list keeps its order; callers
     * take index 0 as the lowest card.
     */
    @Override
    public ArrayList<Card> getAllCardsOrderByLowest(ArrayList<Card> cards) {
        ArrayList<Card> sortedCards = new ArrayList<>(cards);
        Collections.sort(sortedCards, new CardComparator());
        return sortedCards;
    }

    //Rules for FirstCardPlay and TrumpCallerAndTrumpOpen

    @Override
    public Card playerPlayingFirstCardAndTrumpCallerAndTrumpOpen(Player player, ArrayList<Card> onTurn, Player trumpCaller, Card trumpCard, ArrayList<Card> allCardsPlayed) {
        // Leading as the trump caller with trump open; otherwise null.
        if (onTurn.size() > 0) return null;
        if (!trumpCaller.getName().equals(player.getName())) return null;
        if (!trumpCard.isTrumpOpen()) return null;

        ArrayList<Card> cards = player.getCards();

        // Lead a jack that is the highest remaining card of its suit
        ArrayList<Card> jacks = getAllCardsByName(cards, Card.CardName.JACK);
        // Unlike the non-caller rules, jacks of any suit qualify, the trump suit included.
        for (Card c : jacks) {
            int playedCount = getCardCountBySymbol(allCardsPlayed, c.getCardSymbol());
            if (
                    playedCount <= 4 &&
                            isAnyHighestPlayed(c, allCardsPlayed) &&
                            !isOpponentMissingCard(player, c) &&
                            canPlayValueCard(playedCount, c, cards)
            ) {
                return c;
            }
        }

        ArrayList<Card> trumpCards = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
        // When holding three or more trumps, lead the highest trump that isAnyHighestPlayed
        // accepts.
        if (trumpCards.size() >= 3) {
            for (Card c : trumpCards) {
                if (isAnyHighestPlayed(c, allCardsPlayed)) return c;
            }
        }

        ArrayList<Card> lowestCards = getAllCardsOrderByLowest(cards);
        // When the hand mixes trump and non-trump cards, lead the lowest zero-value non-trump
        // card.
        if (trumpCards.size() > 0 && cards.size() - trumpCards.size() > 0) {
            for (Card c : lowestCards) {
                if (c.getCardSymbol() != trumpCard.getCardSymbol() && Card.value(c) == 0) return c;
            }
        }

        // Next, lead any card that isAnyHighestPlayed accepts, highest first.
        ArrayList<Card> highestCards = getAllCardsOrderByHighest(cards);
        for (Card c : highestCards) {
            if (isAnyHighestPlayed(c, allCardsPlayed)) return c;
        }

        // Last resort: the lowest trump, or the lowest card when the hand holds no trump.
        if (trumpCards.size() > 0) return trumpCards.get(trumpCards.size() - 1);
        return highestCards.get(highestCards.size() - 1);
    }

    /**
     * Select a card to follow the trick once trump is open.
     */
    @Override
    public Card playerPlayingOnTurnAndTrumpOpen(Player player, ArrayList<Card> onTurn, Player trumpCaller, Card trumpCard, ArrayList<Card> allCardsPlayed) {

        // This method has no situation guard. onTurn must be non-empty, because the led suit comes
        // from onTurn.get(0).
        ArrayList<Card> cards = player.getCards();
        Card.CardSymbol firstCardPlayed = onTurn.get(0).getCardSymbol();
        // totalHits is getCardsTotalVal of the trick; the branches below compare it against 0, 1,
        // 2 and 3.
        int totalHits = getCardsTotalVal(onTurn);

        // Computed once and reused by every later branch. With one card down it is always false,
        // so the single-card branch always runs in that case.
        boolean isMyTeamLeading = isMyTeamLeading(onTurn);

        /**
         * Play a higher value card to win if possible
         */
        if (!isMyTeamLeading) {

            // Second seat: look for a led-suit card, highest first, whose value beats the lead's.
            // It qualifies only if no already-played card of that suit has a higher value.
            if (onTurn.size() == 1) {
                int firstPlayedVal = Card.value(onTurn.get(0));
                ArrayList<Card> matchingCards = getAllCardsBySymbolOrderByHighest(cards, firstCardPlayed);

                for (Card c : matchingCards) {
                    if (Card.value(c) > firstPlayedVal) {
                        ArrayList<Card> playedCards = getAllCardsBySymbolOrderByHighest(allCardsPlayed, firstCardPlayed);
                        boolean isHighestPlayed = true;
                        for (Card c1 : playedCards) {
                            if (Card.value(c1) > Card.value(c)) {
                                isHighestPlayed = false;
                                break;
                            }
                        }
                        // A nine replaces that value test with another: it qualifies only when
                        // some played card of its suit compares above it.
                        if (c.getCardName() == Card.CardName.NINE) {
                            isHighestPlayed = false;
                            for (Card c1 : playedCards) {
                                if (Card.compare(c1, c) > 0) {
                                    isHighestPlayed = true;
                                    break;
                                }
                            }
                        }

                        if (isHighestPlayed) {
                            return c;
                        }
                    }
                }
            }else {
                // trickCards holds the led-suit cards in the trick, highest first; index 0 always
                // exists because the lead is itself in the led suit.
                ArrayList<Card> trickCards = getAllCardsBySymbolOrderByHighest(onTurn, firstCardPlayed);
                Card opponentTrumpCard = getOpponentHighestTrumpCard(onTurn);
                // A value overtake is tried only with exactly three led-suit cards in the trick,
                // or at two cards with no opponent trump. The same played-card check applies,
                // without the nine case.
                if (trickCards.size() == 3 || (onTurn.size() == 2 && opponentTrumpCard == null)) {
                    int trickHigestVal = Card.value(trickCards.get(0));
                    ArrayList<Card> matchingCards = getAllCardsBySymbolOrderByHighest(cards, firstCardPlayed);

                    for (Card c : matchingCards) {
                        if (Card.value(c) > trickHigestVal) {
                            ArrayList<Card> playedCards = getAllCardsBySymbolOrderByHighest(allCardsPlayed, firstCardPlayed);
                            boolean isHighestPlayed = true;
                            for (Card c1 : playedCards) {
                                if (Card.value(c1) > Card.value(c)) {
                                    isHighestPlayed = false;
                                    break;
                                }
                            }

                            if (isHighestPlayed) {
                                return c;
                            }
                        }
                    }
                }

                //Check other cards
                trickCards = getAllCardsBySymbolOrderByHighest(cards, firstCardPlayed);
                // Void in the led suit, with a partner card down and a trick total of exactly 1:
                // ruff with the lowest trump. If the partner already trumped, use the lowest trump
                // that beats it, and still the lowest trump if none does.
                Card partnerCard = getPartnerCard(onTurn);
                if (trickCards.size() == 0 && partnerCard != null) {
                    ArrayList<Card> trumpCards = getAllCardsBySymbolOrderByLowest(cards, trumpCard.getCardSymbol());
                    if (totalHits == 1 && trumpCards.size() > 0) {
                        //Return if big card else return first card
                        if (partnerCard.getCardSymbol() == trumpCard.getCardSymbol()) {
                            for (Card c : trumpCards) {
                                if (Card.compare(c, partnerCard) > 0) return c;
                            }
                        }
                        return trumpCards.get(0);
                    }
                }
            }

            // selectLeastMatchingCard is tried next, and a non-null result ends the choice.
            Card leastMatching = selectLeastMatchingCard(player, onTurn);
            if (leastMatching != null) return leastMatching;

            // Trick total 0: discard the lowest non-trump card (jacks per getCanDiscardJack) if
            // its value is below zero. Otherwise, overtrump an opponent trump with the lowest
            // trump that beats it.
            if (totalHits == 0) {
                ArrayList<Card> ordered = getNonTrumpCardsOrderByLowest(cards, _gMgr.getCanDiscardJack());

                if (ordered.size() > 0) {
                    Card lowestVal = ordered.get(0);

                    if (Card.value(lowestVal) < 0) return lowestVal;

                    ArrayList<Card> trumpCards = getAllCardsBySymbolOrderByLowest(cards, trumpCard.getCardSymbol());
                    Card opponentTrumpCard = getOpponentHighestTrumpCard(onTurn);
                    if (trumpCards.size() > 0 && opponentTrumpCard != null) {
                        for (Card c : trumpCards) {
                            if (Card.compare(c, opponentTrumpCard) > 0) return c;
                        }
                    }
                }
            }

        }

        // Both the leading and trailing cases reach this point. With a total below 3, follow suit
        // with the highest card isAnyHighestPlayed accepts, or else the lowest card of the suit.
        if (totalHits < 3) {
            ArrayList<Card> matchingCards = getAllCardsBySymbolOrderByHighest(cards, firstCardPlayed);
            for (Card c : matchingCards) {
                if (isAnyHighestPlayed(c, allCardsPlayed)) return c;
            }

            if (matchingCards.size() > 0) return matchingCards.get(matchingCards.size() - 1);
        }

        // Led-suit cards reach selectMatchingCard only when the total is 3 or more; a null result
        // means the hand is void.
        Card matchingCard = selectMatchingCard(player, onTurn, allCardsPlayed);
        if (matchingCard != null) return matchingCard;

        //Find Least cards
        Card leastValueCard;
        // leastValueCard honours the jack-discard rule and the leading flag, and serves as the
        // fallback for the give-away branches below.
        if (_gMgr.getCanDiscardJack()) {
            leastValueCard = getLeastValueCard(cards, isMyTeamLeading);
        }else {
            leastValueCard = getLeastValueCardButJack(cards, isMyTeamLeading);
        }

        /**
         * Give away the highest non trump card if three cards are played and isMyTeamLeading
         */
        if (onTurn.size() == 3 && isMyTeamLeading) {

            ArrayList<Card> nonTrumpCardsOrderByHighest = getNonTrumpCardsOrderByHighest(cards, _gMgr.getCanDiscardJack());
            if (nonTrumpCardsOrderByHighest.size() > 0) {
                return nonTrumpCardsOrderByHighest.get(0);
            }

            // With no non-trump card to give away, play the lowest trump, or leastValueCard when
            // no trump is held.
            ArrayList<Card> trumpCardsOrder = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
            if (trumpCardsOrder.size() > 0) {
                return trumpCardsOrder.get(trumpCardsOrder.size() - 1);
            }else {
                return leastValueCard;
            }
        }

        // The same give-away applies when a partner holds the trick with a card isAnyHighestPlayed
        // accepts and at most four led-suit cards are played.
        Card partnerCard = getPartnerCard(onTurn);
        if (partnerCard != null && isMyTeamLeading) {
            int matchCount = getCardCountBySymbol(allCardsPlayed, firstCardPlayed);
            if (matchCount <= 4 && isAnyHighestPlayed(partnerCard, allCardsPlayed)) {
                ArrayList<Card> nonTrumpCardsOrderByHighest = getNonTrumpCardsOrderByHighest(cards, _gMgr.getCanDiscardJack());
                if (nonTrumpCardsOrderByHighest.size() > 0) {
                    return nonTrumpCardsOrderByHighest.get(0);
                }

                ArrayList<Card> trumpCardsOrder = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
                if (trumpCardsOrder.size() > 0) {
                    return trumpCardsOrder.get(trumpCardsOrder.size() - 1);
                }else {
                    return leastValueCard;
                }
            }
        }

        ArrayList<Card> cardsOrderByHighest = getAllCardsOrderByHighest(cards);
        ArrayList<Card> trumpCards = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
        // With no trump in hand, discard the lowest card.
        if (trumpCards.size() == 0) {
            return cardsOrderByHighest.get(cardsOrderByHighest.size() - 1);
        }

        Card opponentTrumpCard = getOpponentHighestTrumpCard(onTurn);
        // Three cards down. With a total of 0, or of 1 while holding more than two cards, throw
        // the first zero-value non-trump card in hand order.
        if (onTurn.size() == 3) {
            if (totalHits == 0 || (totalHits == 1 && cards.size() > 2)) {
                for (Card c : cards) {
                    if (c.getCardSymbol() != trumpCard.getCardSymbol()) {
                        if (Card.value(c) == 0) return c;
                    }
                }
            }

            // When an opponent trumped, overtrump with the lowest trump that beats it, or else
            // throw the lowest non-trump. An all-trump hand falls through to the lowest-trump
            // return.
            if (opponentTrumpCard != null) {
                for(int i=trumpCards.size()-1; i>=0; i--) {
                    Card c = trumpCards.get(i);
                    int compare = Card.compare(c, opponentTrumpCard);
                    if (compare == 1) {
                        return c;
                    }
                }

                //Opponent is in lead so throw least card
                ArrayList<Card> lowestCards = getAllCardsOrderByLowest(cards);
                for (Card c : lowestCards) {
                    if (trumpCard.getCardSymbol() != c.getCardSymbol()) {
                        return c;
                    }
                }
            }

            //Try to win the hit
            return trumpCards.get(trumpCards.size() - 1);
        }

        // Two cards down. With a total of 0, throw the lowest non-trump. With a total of 2 or
        // more, trump low unless the winning side already has a trump down: a partner trump when
        // partners lead, an opponent trump when opponents lead.
        if (onTurn.size() == 2) {
            if (totalHits == 0) {
                ArrayList<Card> lowestCards = getAllCardsOrderByLowest(cards);
                for (Card c : lowestCards) {
                    if (trumpCard.getCardSymbol() != c.getCardSymbol()) {
                        return c;
                    }
                }
            }

            if (totalHits >= 2 && trumpCards.size() > 0) {
                if ((isMyTeamLeading && !IsMyTeamLeadingUsingTrump(onTurn)) || (!isMyTeamLeading && !IsOtherTeamLeadingUsingTrump(isMyTeamLeading, onTurn))) {
                    return trumpCards.get(trumpCards.size() - 1);
                }
            }

        }else {
            // Other trick sizes: above a total of 2, the same trump-low test applies, and
            // otherwise the lowest non-trump goes. At 2 or below, an opponent trump in the trick
            // leads to the lowest non-trump.
            if (totalHits > 2) {
                if ((isMyTeamLeading && !IsMyTeamLeadingUsingTrump(onTurn)) || (!isMyTeamLeading && !IsOtherTeamLeadingUsingTrump(isMyTeamLeading, onTurn))) {
                    return trumpCards.get(trumpCards.size() - 1);
                }else {
                    ArrayList<Card> lowestCards = getAllCardsOrderByLowest(cards);
                    for (Card c : lowestCards) {
                        if (trumpCard.getCardSymbol() != c.getCardSymbol()) {
                            return c;
                        }
                    }
                }
            }else {
                if (opponentTrumpCard != null) {
                    ArrayList<Card> lowestCards = getAllCardsOrderByLowest(cards);
                    for (Card c : lowestCards) {
                        if (trumpCard.getCardSymbol() != c.getCardSymbol()) {
                            return c;
                        }
                    }
                }
            }
        }

        // Trailing with nothing chosen yet: walk from the lowest card up and take the first trump
        // or non-trump card, skipping non-trump jacks unless jacks may be discarded.
        if (!isMyTeamLeading) {
            for(int i=cardsOrderByHighest.size() - 1; i>=0; i--) {
                Card c = cardsOrderByHighest.get(i);
                if (c.getCardSymbol() != trumpCard.getCardSymbol()) {
                    if(c.getCardName() == Card.CardName.JACK && _gMgr.getCanDiscardJack()) {
                        return c;
                    }else if(c.getCardName() != Card.CardName.JACK) {
                        return c;
                    }
                }

                if (c.getCardSymbol() == trumpCard.getCardSymbol()) return c;
            }

            return cardsOrderByHighest.get(cardsOrderByHighest.size() - 1);
        }

        // Leading with nothing chosen yet: play the first card in hand order.
        return cards.get(0);
    }

    /**
     * True only when opponents are ahead and getOpponentHighestTrumpCard finds a trump among their
     * cards; that trump need not be the winning card.
     */
    private boolean IsOtherTeamLeadingUsingTrump(boolean isMyTeamLeading, ArrayList<Card> onTurn) {
        if (isMyTeamLeading) return false;
        if (getOpponentHighestTrumpCard(onTurn) != null) return true;
        return false;
    }

    /**
     * True when any partner card in the trick is trump, by getMyTeamHighestTrumpCard's seat rule;
     * a trick of one card or none gives false.
     */
    private boolean IsMyTeamLeadingUsingTrump(ArrayList<Card> onTurn) {
       if(getMyTeamHighestTrumpCard(onTurn) != null) return true;
       return false;
    }


    /**
     * Select a card to follow the trick when not the trump caller and trump is not open.
     */
    @Override
    public Card playerPlayingOnTurnAndNotTrumpCallerAndTrumpNotOpen(Player player, ArrayList<Card> onTurn, Player trumpCaller, Card trumpCard, ArrayList<Card> allCardsPlayed) {

        // Following, not the caller, with trump hidden; otherwise null.
        if(onTurn.size() == 0) return null;
        if (trumpCaller.getName().equals(player.getName())) return null;
        if (trumpCard.isTrumpOpen()) return null;

        ArrayList<Card> cards = player.getCards();
        Card.CardSymbol firstCardPlayed = onTurn.get(0).getCardSymbol();

        // Following suit comes first, and the rest of the method handles a void hand.
        Card matchingCard = selectMatchingCard(player, onTurn, allCardsPlayed);
        if (matchingCard != null) return matchingCard;

        // Because of &&, showTrump runs only with one card down. If it returns true, ruff low when
        // the lead's value is 1 or less and high otherwise; with no trump, throw the lowest card.
        if(onTurn.size() == 1 && _gMgr.showTrump(player.getName())) {

            ArrayList<Card> trumpCards = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
            if (trumpCards.size() > 0) {
                if (Card.value(onTurn.get(0)) <= 1) return trumpCards.get(trumpCards.size() - 1);
                return trumpCards.get(0);
            }
            ArrayList<Card> lowestCards = getAllCardsOrderByLowest(cards);
            return lowestCards.get(0);
        }

        boolean isMyTeamLeading = isMyTeamLeading(onTurn);
        Card leastValueCard;
        if (_gMgr.getCanDiscardJack()) {
            leastValueCard = getLeastValueCard(cards, isMyTeamLeading);
        }else {
            leastValueCard = getLeastValueCardButJack(cards, isMyTeamLeading);
        }

        // partnerCard is non-null here, since isMyTeamLeading is false for one card and an empty
        // trick has no highest card.
        if (isMyTeamLeading) {
            Card partnerCard = getPartnerCard(onTurn);
            // The player's own team holds the call. Unless three cards are in the trick, this
            // branch acts when more than four led-suit cards are played or isAnyHighestPlayed
            // rejects the partner card. A zero-value partner card is matched with the lowest
            // zero-value card and a partner jack gets leastValueCard. Otherwise the player tries
            // to reveal trump and plays the lowest trump the jack rule allows.
            if (trumpCaller.getTeamName() == player.getTeamName()) {

                int matchCount = getCardCountBySymbol(allCardsPlayed, firstCardPlayed);
                if (onTurn.size() != 3 && (matchCount > 4 || !isAnyHighestPlayed(partnerCard, allCardsPlayed))) {
                    if (Card.value(partnerCard) == 0) {
                        ArrayList<Card> lowestCards = getAllCardsOrderByLowest(cards);
                        for (Card c : lowestCards) {
                            if (Card.value(c) == 0) return c;
                        }
                    }
                    if (partnerCard.getCardName() == Card.CardName.JACK) {
                        return leastValueCard;
                    }

                    if (_gMgr.showTrump(player.getName())) {
                        ArrayList<Card> trumpCards;
                        if (_gMgr.getCanDiscardJack()) {
                            trumpCards = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
                        }else {
                            trumpCards = getAllCardsBySymbolOrderByHighestExceptJack(cards, trumpCard.getCardSymbol());
                        }

                        if (trumpCards.size() > 0) {
                            return trumpCards.get(trumpCards.size() - 1);
                        }
                    }
                }
                return leastValueCard;
            }else {
                // The caller is on the other team, and || keeps showTrump from running when three
                // cards are down. In that case, or when showTrump returns false, discard the
                // highest non-trump, skipping jacks unless allowed. If only trump remains, reveal
                // trump and play the lowest card.
                if (onTurn.size() == 3 || !_gMgr.showTrump(player.getName())) {

                    ArrayList<Card> cardsOrderByHighest = getAllCardsOrderByHighest(cards);
                    for (Card c : cardsOrderByHighest) {
                        if (c.getCardSymbol() != trumpCard.getCardSymbol()) {
                            if (!_gMgr.getCanDiscardJack() && c.getCardName() == Card.CardName.JACK) continue;
                            return c;
                        }
                    }
                    _gMgr.showTrump(player.getName());
                    return cardsOrderByHighest.get(cardsOrderByHighest.size() - 1);

                } else {
                    // Trump was revealed: play the lowest allowed trump. Failing that, play the
                    // lowest card when the partner's card is zero-valued, and leastValueCard
                    // otherwise.
                    ArrayList<Card> trumpCards;
                    if (_gMgr.getCanDiscardJack()) {
                        trumpCards = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
                    }else {
                        trumpCards = getAllCardsBySymbolOrderByHighestExceptJack(cards, trumpCard.getCardSymbol());
                    }
                    if (trumpCards.size() > 0) {
                        return trumpCards.get(trumpCards.size() - 1);
                    }
                    if (Card.value(partnerCard) == 0) {
                        ArrayList<Card> lowestCards = getAllCardsOrderByLowest(cards);
                        return lowestCards.get(0);
                    }
                    return leastValueCard;
                }

            }
        }

        // Opponents are ahead by isMyTeamLeading: try to reveal trump and ruff with the lowest
        // trump, or else play leastValueCard.
        if (_gMgr.showTrump(player.getName())) {
            ArrayList<Card> trumpCards = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
            if (trumpCards.size() > 0) return trumpCards.get(trumpCards.size() - 1);
        }

        return leastValueCard;
    }

    /**
     * Select a card to follow the trick as the trump caller while trump is not open.
     */
    @Override
    public Card playerPlayingOnTurnAndTrumpCallerAndTrumpNotOpen(Player player, ArrayList<Card> onTurn, Player trumpCaller, Card trumpCard, ArrayList<Card> allCardsPlayed) {

        // Following as the caller with trump hidden; otherwise null.
        if(onTurn.size() == 0) return null;
        if (!trumpCaller.getName().equals(player.getName())) return null;
        if (trumpCard.isTrumpOpen()) return null;

        ArrayList<Card> cards = player.getCards();
        Card.CardSymbol firstCardPlayed = onTurn.get(0).getCardSymbol();

        if (firstCardPlayed == trumpCard.getCardSymbol()) {
            Card partnerCard = getPartnerCard(onTurn);
            // opponentTrumpCard comes from getOpponentHighestPlayedCard and may be of any suit, so
            // the checks below test its suit where it matters.
            Card opponentTrumpCard = getOpponentHighestPlayedCard(onTurn);

            if (partnerCard != null && partnerCard.getCardSymbol() == firstCardPlayed &&
                    opponentTrumpCard != null && opponentTrumpCard.getCardSymbol() == firstCardPlayed) {
                Card.compare(partnerCard, opponentTrumpCard);
            }else if (partnerCard != null && partnerCard.getCardSymbol() == firstCardPlayed) {
                // The partner played trump: follow with the lowest trump in hand other than the
                // card equal to trumpCard.
                ArrayList<Card> trumpCards = getAllCardsBySymbolOrderByHighest(player.getCards(), firstCardPlayed);
                for(int i=trumpCards.size() -1; i>=0; i--) {
                    Card c = trumpCards.get(i);
                    if (Card.compare(c, trumpCard) != 0) {
                        return c;
                    }
                }
            }

            // With an opponent card down and a trick total of 0, play the lowest trump other than
            // trumpCard; otherwise play the highest such trump.
            if (opponentTrumpCard != null) {
                ArrayList<Card> trumpCards = getAllCardsBySymbolOrderByHighest(player.getCards(), firstCardPlayed);
                int hits = getCardsTotalVal(onTurn);
                if (hits == 0) {
                    for(int i=trumpCards.size()-1; i > -1; i--) {
                        Card c = trumpCards.get(i);
                        if (Card.compare(c, trumpCard) != 0) {
                            return c;
                        }
                    }
                }

                for(int i=0; i<trumpCards.size(); i++) {
                    Card c = trumpCards.get(i);
                    if (Card.compare(c, trumpCard) != 0) {
                        return c;
                    }
                }
            }

            // No partner card yet: beat the opponent card with the first highest-first trump that
            // compares above it, revealing trump first. Otherwise play the lowest trump other than
            // trumpCard.
            if (partnerCard == null && opponentTrumpCard != null) {
                ArrayList<Card> trumpCards = getAllCardsBySymbolOrderByHighest(player.getCards(), firstCardPlayed);
                for(int i=0; i<trumpCards.size(); i++) {
                    Card c = trumpCards.get(i);
                    if (Card.compare(c, opponentTrumpCard) > 0) {
                        _gMgr.showTrump(player.getName());
                        return c;
                    }
                }

                if (trumpCards.size() > 0) {
                    for(int i=trumpCards.size()-1; i>-1; i--) {
                        Card c = trumpCards.get(i);
                        if (Card.compare(c, trumpCard) != 0) {
                            return c;
                        }
                    }
                }
            }

            // With no trump chosen yet, play trumpCard itself if showTrump returns true.
            if (_gMgr.showTrump(player.getName())) {
                return trumpCard;
            }
        }

        // Reached when a non-trump suit was led, or when trump was led and nothing was chosen
        // above; follows suit when possible.
        Card matchingCard = selectMatchingCard(player, onTurn, allCardsPlayed);
        if (matchingCard != null) return matchingCard;

        boolean isMyTeamLeading = isMyTeamLeading(onTurn);
        Card leastValueCard;
        if (_gMgr.getCanDiscardJack()) {
            leastValueCard = getLeastValueCard(cards, isMyTeamLeading);
        }else {
            leastValueCard = getLeastValueCardButJack(cards, isMyTeamLeading);
        }

        // A trump leastValueCard is replaced by the first non-trump card in highest-first order,
        // honouring the jack rule; with only trump in hand it stays.
        if (leastValueCard.getCardSymbol() == trumpCard.getCardSymbol()) {
            ArrayList<Card> ordered;
            if (_gMgr.getCanDiscardJack()) {
                ordered = getAllCardsOrderByHighest(cards);
            }else {
                ordered = getAllCardsOrderByHighestExceptJack(cards);
            }

            for (Card c : ordered) {
                if (c.getCardSymbol() == trumpCard.getCardSymbol()) continue;
                leastValueCard = c;
                break;
            }

        }



        boolean isTeamLeading = isMyTeamLeading(onTurn);

        // Three cards down with partners ahead: discard leastValueCard.
        if (onTurn.size() == 3 && isTeamLeading) return leastValueCard;


        Card partnerCard = getPartnerCard(onTurn);
        // Also discard when the partner leads with a card isAnyHighestPlayed accepts and at most
        // four led-suit cards are played.
        if (partnerCard != null && isTeamLeading) {

            int matchCount = getCardCountBySymbol(allCardsPlayed, firstCardPlayed);
            if (matchCount <= 4 && isAnyHighestPlayed(partnerCard, allCardsPlayed)) {
                return leastValueCard;
            }

        }

        // Otherwise try to reveal trump and play the lowest trump; get on an empty trump list
        // would throw. When showTrump returns false, the method returns null.
        if (_gMgr.showTrump(player.getName())) {
            ArrayList<Card> trumpCards = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
            return trumpCards.get(trumpCards.size() - 1);
        }

        return null;
    }

}
