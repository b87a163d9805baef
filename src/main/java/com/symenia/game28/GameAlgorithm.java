/*
 * Picks the card a player plays in a trick-taking game whose trump may still be closed, from the
 * player's hand, the current trick in play order (playedCards) and every card played so far
 * (allCardsPlayed). Six public strategy methods cover leading versus following, trump caller
 * versus not, and trump open versus closed. All but playerPlayingOnTurnAndTrumpOpen return null at
 * once when their situation does not apply. They share the sorting, filtering and trick-reading
 * helpers below, read the trump card, the Jack-discard setting and team data from the GameManager,
 * and call its showTrump to decide whether trump may be played.
 */
package com.symenia.game28;

import java.util.ArrayList;
import java.util.Collections;

public class GameAlgorithm {

	/**
	 * Shared game state; showTrump(name) is called on it for a boolean that gates every choice to
	 * play trump, sometimes several times within one decision.
	 */
	protected GameManager _gMgr;
	
	public GameAlgorithm(GameManager gMgr) {
		_gMgr = gMgr;
	}
	
	/**
	 * The list is copied before sorting, so the caller's list keeps its order; the result is
	 * ascending under CardComparator, so index 0 is the card CardComparator ranks lowest, and an
	 * empty input gives an empty list.
	 */
	public ArrayList<Card> getAllCardsOrderByLowest(ArrayList<Card> cards) {
		ArrayList<Card> newCards = new ArrayList<Card>(cards);
		Collections.sort(newCards, new CardComparator());
		return newCards;
	}

	/**
	 * Lead by a non-caller while trump is closed. Tries Jacks, then Nines, Aces and Tens, taking
	 * the first card whose suit has fallen at most four times, whose next-higher card has already
	 * been played (isAnyHighestPlayed) and that canPlayValueCard allows. Example: an Ace of
	 * spades, when the Nine of spades is among two spades played, passes all three tests (2 <= 4,
	 * Nine seen, 2 <= 2) and is led. Otherwise the lowest card is led, so the hand must not be
	 * empty.
	 */
	public Card playerPlayingFirstCardAndNotTrumpCallerAndTrumpNotOpen(Player p, ArrayList<Card> playedCards, Player trumpCaller, Card trumpCard, ArrayList<Card> allCardsPlayed) {
		if(playedCards.size() > 0 || trumpCaller.getName().equals(p.getName()) || trumpCard.isTrumpOpen())
			return null;
		
		ArrayList<Card> cards = p.getCards();

		Card.CardName[] cardNames = new Card.CardName[] { Card.CardName.JACK, Card.CardName.NINE, Card.CardName.ACE, Card.CardName.TEN };
		
		for(int i=0; i<4; i++) {
			ArrayList<Card> sameCards = getAllCardsByName(cards, cardNames[i]);
			for(Card c: sameCards) {
				int numberOfPlayedCards = getCardCountBySymbol(allCardsPlayed, c.getCardSymbol());
				if(numberOfPlayedCards <= 4 && isAnyHighestPlayed(c, allCardsPlayed) && canPlayValueCard(numberOfPlayedCards, c, cards)) {
					return c;
				}
			}
		}
		
		ArrayList<Card> orderedCards = getAllCardsOrderByLowest(cards);
		return orderedCards.get(0);
	}

	/**
	 * Lead by the trump caller while trump is closed: the same rank search, but never a card of
	 * the trump suit, then the lowest non-trump card. With an all-trump hand showTrump is called
	 * for the player and null is returned, so a caller of this method must handle a null card.
	 */
	public Card playerPlayingFirstCardAndTrumpCallerAndTrumpNotOpen(Player p, ArrayList<Card> playedCards, Player trumpCaller, Card trumpCard, ArrayList<Card> allCardsPlayed) {
		if(playedCards.size() > 0 || !trumpCaller.getName().equals(p.getName()) || trumpCard.isTrumpOpen())
			return null;
		
		ArrayList<Card> cards = p.getCards();
		Card retCard = null;
		boolean shouldShowTrump = true;
		
		Card.CardName[] cardNames = new Card.CardName[] { Card.CardName.JACK, Card.CardName.NINE, Card.CardName.ACE, Card.CardName.TEN };
		
		outerloop:
		for(int i=0; i<4; i++) {
			ArrayList<Card> sameCards = getAllCardsByName(cards, cardNames[i]);
			for(Card c: sameCards) {
				int numberOfPlayedCards = getCardCountBySymbol(allCardsPlayed, c.getCardSymbol());
				if(c.getCardSymbol() != trumpCard.getCardSymbol() && numberOfPlayedCards <= 4 && isAnyHighestPlayed(c, allCardsPlayed) 
						&& canPlayValueCard(numberOfPlayedCards, c, cards)) {
					retCard = c;
					break outerloop;
				}
			}
		}
		
		if(retCard == null) {
			ArrayList<Card> orderedCards = getAllCardsOrderByLowest(cards);
			for(Card c: orderedCards)
				if(c.getCardSymbol() != trumpCard.getCardSymbol()) {
					retCard = c;
					break;
				}
			
			// Reached only when no non-trump card is held, so the loop below finds none and
			// shouldShowTrump stays true.
			if(retCard == null) {
				for(Card c: cards) {
					if(c.getCardSymbol() != trumpCard.getCardSymbol()) {
						shouldShowTrump = false;
						break;
					}
				}
				
				if(shouldShowTrump)
					_gMgr.showTrump(p.getName());
			} 
		}
		
		return retCard;
	}
	
	/**
	 * Lead by a non-caller with trump open. The rank search now also skips any suit the opposing
	 * team is recorded as lacking (isOpponentMissingCard). The order of attempts is the rank
	 * search, the same tests over the hand sorted by CardComparator, the lowest non-trump card,
	 * and finally the lowest card, which is then a trump. The hand must not be empty.
	 */
	public Card playerPlayingFirstCardAndNotTrumpCallerAndTrumpOpen(Player p, ArrayList<Card> playedCards, Player trumpCaller, Card trumpCard, ArrayList<Card> allCardsPlayed) {
		if(playedCards.size() > 0 || trumpCaller.getName().equals(p.getName()) || !trumpCard.isTrumpOpen())
			return null;
		
		ArrayList<Card> cards = p.getCards();
		Card retCard = null;

		Card.CardName[] cardNames = new Card.CardName[] { Card.CardName.JACK, Card.CardName.NINE, Card.CardName.ACE, Card.CardName.TEN };
		
		outerloop:
		for(int i=0; i<4; i++) {
			ArrayList<Card> sameCards = getAllCardsByName(cards, cardNames[i]);
			for(Card c: sameCards) {
				int numberOfPlayedCards = getCardCountBySymbol(allCardsPlayed, c.getCardSymbol());
				if(c.getCardSymbol() != trumpCard.getCardSymbol() && numberOfPlayedCards <= 4 && isAnyHighestPlayed(c, allCardsPlayed) 
						&& !isOpponentMissingCard(p, c) && canPlayValueCard(numberOfPlayedCards, c, cards)) {
					retCard = c;
					break outerloop;
				}
			}
		}
		
		if(retCard == null) {
			ArrayList<Card> orderedCards = getAllCardsOrderByHighest(cards);
			for(Card c: orderedCards) {
				int numberOfPlayedCards = getCardCountBySymbol(allCardsPlayed, c.getCardSymbol());
				if(c.getCardSymbol() != trumpCard.getCardSymbol() && numberOfPlayedCards <= 4 && isAnyHighestPlayed(c, allCardsPlayed) 
						&& !isOpponentMissingCard(p, c) && canPlayValueCard(numberOfPlayedCards, c, cards)) {
					retCard = c;
					break;
				}
			}
			
			if(retCard == null) {
				// Walking the highest-first list backwards finds the lowest non-trump card.
				for(int i=orderedCards.size()-1; i >= 0; i--) {
					Card c = orderedCards.get(i);
					if(c.getCardSymbol() != trumpCard.getCardSymbol()) {
						retCard = c;
						break;
					}
				}
				
				if(retCard == null)
					retCard = orderedCards.get(orderedCards.size() - 1);
			} 
		}
		
		return retCard;
	}
	
	/**
	 * Lead by the caller with trump open. First a playable Jack of any suit, trump included. Next,
	 * when three or more trumps are held, the highest trump whose next-higher card has fallen.
	 * With both trump and non-trump cards in hand, the lowest zero-value non-trump card comes
	 * next, then any card, highest first, whose next-higher card has fallen. Last comes the lowest
	 * trump, or the lowest card when no trump is held.
	 */
	public Card playerPlayingFirstCardAndTrumpCallerAndTrumpOpen(Player p, ArrayList<Card> playedCards, Player trumpCaller, Card trumpCard, ArrayList<Card> allCardsPlayed) {
		if(playedCards.size() > 0 || !trumpCaller.getName().equals(p.getName()) || !trumpCard.isTrumpOpen())
			return null;
		
		ArrayList<Card> cards = p.getCards();
		Card retCard = null;
		
		ArrayList<Card> sameCards = getAllCardsByName(cards, Card.CardName.JACK);
		for(Card c: sameCards) {
			int numberOfPlayedCards = getCardCountBySymbol(allCardsPlayed, c.getCardSymbol());
			if(numberOfPlayedCards <= 4 && isAnyHighestPlayed(c, allCardsPlayed) 
					&& !isOpponentMissingCard(p, c) && canPlayValueCard(numberOfPlayedCards, c, cards)) {
				retCard = c;
				break;
			}
		}
		
		if(retCard == null) {
			ArrayList<Card> trumpCards = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
			if(trumpCards.size() >= 3) {
				for(Card trump: trumpCards) {
					if(isAnyHighestPlayed(trump, allCardsPlayed)) {
						retCard = trump;
						break;
					}
				}
			} 

			if(retCard == null) {
				ArrayList<Card> orderedCards = getAllCardsOrderByLowest(cards);
				// The subtraction is positive only when at least one non-trump card is held.
				if(trumpCards.size() > 0 && cards.size() - trumpCards.size() > 0) {
					for(Card c: orderedCards) {
						if(c.getCardSymbol() != trumpCard.getCardSymbol()) {
							int cardVal = Card.value(c);
							if(cardVal == 0) {
								retCard = c;
								break;
							}
						}
					}
				}

				if(retCard == null) {
					ArrayList<Card> orderedByHighestCards = getAllCardsOrderByHighest(cards);
					for(Card c: orderedByHighestCards) {
						if(isAnyHighestPlayed(c, allCardsPlayed)) {
							retCard = c;
							break;
						}
					}

					if(retCard == null) {
						if(trumpCards.size() > 0) {
							retCard = trumpCards.get(trumpCards.size() - 1);
						} else {
							retCard = orderedByHighestCards.get(orderedByHighestCards.size() - 1);
						}
					}
				} 
			} 
		}
		
		return retCard;
	}

	/**
	 * Follow by a non-caller while trump is closed. selectMatchingCard returns a card whenever the
	 * hand holds the lead suit, so every later step runs only when the player is void in it and
	 * must discard or trump.
	 */
	public Card playerPlayingOnTurnAndNotTrumpCallerAndTrumpNotOpen(Player p, ArrayList<Card> playedCards, Player trumpCaller, Card trumpCard, ArrayList<Card> allCardsPlayed) {
		int n = playedCards.size();
		if(n == 0 || trumpCaller.getName().equals(p.getName()) || trumpCard.isTrumpOpen())
			return null;
		
		ArrayList<Card> cards = p.getCards();
		Card.CardSymbol matchingSymbol = playedCards.get(0).getCardSymbol();
		Card matchingCard = selectMatchingCard(p, playedCards, allCardsPlayed);
		if(matchingCard != null)
			return matchingCard;
		
		// One card down means only the opponent's lead is on the table. A zero-value lead with an
		// empty allCardsPlayed gets a zero-value discard, lowest first.
		if(n == 1 && 
				Card.value(playedCards.get(0)) == 0 && allCardsPlayed.isEmpty()) {
			ArrayList<Card> orderedCards = getAllCardsOrderByLowest(cards);
			for(Card c: orderedCards) {
				if(Card.value(c) == 0)
					return c;
			}
		}
		
		// With only the lead down, a true showTrump means trumping: the lowest trump against a
		// lead of value 0 or 1, the highest against a bigger lead, or the lowest card when no
		// trump is held.
		if(n == 1 && _gMgr.showTrump(p.getName())) {
			ArrayList<Card> trumpCards = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
			if(trumpCards.size() > 0) {
				if(Card.value(playedCards.get(0)) <= 1)
					return trumpCards.get(trumpCards.size() - 1);
				else
					return trumpCards.get(0);
			} else {
				ArrayList<Card> orderedCards = getAllCardsOrderByLowest(cards);
				return orderedCards.get(0);
			}
		}
		
		// isMyTeamLeading is false for a single card, so inside the leading branch two or three
		// cards are down and getPartnerCard never returns null.
		boolean myTeamLeading = isMyTeamLeading(playedCards);
		
		// leastValueCard is the fallback discard; the Jack-discard setting decides whether a Jack
		// may be chosen.
		Card leastValueCard = null;
		if(_gMgr.getCanDiscardJack())
			leastValueCard = getLeastValueCard(cards, myTeamLeading);
		else
			leastValueCard = getLeastValueCardButJack(cards, myTeamLeading);

		if(myTeamLeading) {
			Card partnerCard = getPartnerCard(playedCards);
			// The caller is on this team and, by the guard, is not this player, so the partner
			// called trump.
			if(trumpCaller.getTeamName() == p.getTeamName()) {
				int n2 = getCardCountBySymbol(allCardsPlayed, matchingSymbol);
				// The partner's card is treated as secure when this player is last, or when at
				// most four lead-suit cards have fallen and the card above the partner's has been
				// played; then the fallback discard is played.
				if(playedCards.size() == 3 || (n2 <= 4 && isAnyHighestPlayed(partnerCard, allCardsPlayed))) {
					return leastValueCard;
				}
				
				// Against a zero-value partner card, a zero-value card is thrown, lowest first,
				// before any other choice.
				if(Card.value(partnerCard) == 0) {
					ArrayList<Card> orderedCards = getAllCardsOrderByLowest(cards);
					for(Card c: orderedCards) {
						if(Card.value(c) == 0)
							return c;
					}
				}

				if(partnerCard.getCardName() == Card.CardName.JACK)
					return leastValueCard;

				// The lowest trump is played, skipping Jacks unless they may be discarded.
				if(_gMgr.showTrump(p.getName())) {
					ArrayList<Card> trumpCards = null;
					
					if(_gMgr.getCanDiscardJack())
						trumpCards = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
					else
						trumpCards = getAllCardsBySymbolOrderByHighestExceptJack(cards, trumpCard.getCardSymbol());
					
					if(trumpCards.size() > 0)
						return trumpCards.get(trumpCards.size() - 1);
				}

				return leastValueCard;
			} else {
				// Opponents called trump. When not last to play and showTrump returns true, the
				// lowest trump is played; with none, the lowest card if the partner's card is
				// worth zero, else the fallback discard.
				if(playedCards.size() != 3 && _gMgr.showTrump(p.getName())) {
					ArrayList<Card> trumpCards = null;
					
					if(_gMgr.getCanDiscardJack())
						trumpCards = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
					else
						trumpCards = getAllCardsBySymbolOrderByHighestExceptJack(cards, trumpCard.getCardSymbol());
					
					if(trumpCards.size() > 0)
						return trumpCards.get(trumpCards.size() - 1);
					else {
						if(Card.value(partnerCard) == 0) {
							ArrayList<Card> orderedCards = getAllCardsOrderByLowest(cards);
							return orderedCards.get(0);
						} else {
							return leastValueCard;
						}
					}
				} else {
					// Last to play, or showTrump returned false: the highest non-trump card is
					// discarded, skipping Jacks unless allowed; an all-trump hand calls showTrump
					// and plays its lowest card.
					ArrayList<Card> orderedByHighestCard = getAllCardsOrderByHighest(cards);
					for(Card c: orderedByHighestCard) {
						if(c.getCardSymbol() != trumpCard.getCardSymbol() && (_gMgr.getCanDiscardJack() == true || c.getCardName() != Card.CardName.JACK))
							return c;
					}
					_gMgr.showTrump(p.getName());
					return orderedByHighestCard.get(orderedByHighestCard.size() - 1);
				}
			}
		} else {
			// can show trump
			if(_gMgr.showTrump(p.getName())) {
				// Opponents hold the trick: the lowest trump is played; unlike the branches above,
				// a Jack is not filtered out here.
				ArrayList<Card> trumpCards = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
				if(trumpCards.size() > 0)
					return trumpCards.get(trumpCards.size() - 1);
			}
		}

		return leastValueCard;
	}

	/**
	 * Follow by the caller while trump is closed. trumpCard is played as a card of the caller's
	 * hand, and a Card.compare of 0 against it marks that card, which the searches skip. When
	 * trump is led the caller follows with other trump-suit cards and plays trumpCard itself only
	 * once showTrump returns true. Otherwise it follows suit, discards or trumps. It can return
	 * null.
	 */
	public Card playerPlayingOnTurnAndTrumpCallerAndTrumpNotOpen(Player p, ArrayList<Card> playedCards, Player trumpCaller, Card trumpCard, ArrayList<Card> allCardsPlayed) {
		int n = playedCards.size();
		if(n == 0 || !trumpCaller.getName().equals(p.getName()) || trumpCard.isTrumpOpen())
			return null;
		
		ArrayList<Card> cards = p.getCards();
		Card.CardSymbol matchingSymbol = playedCards.get(0).getCardSymbol();
		
		if(matchingSymbol == trumpCard.getCardSymbol()) {
			Card partnerCard = getPartnerCard(playedCards);
			Card oppCard = getOpponentHighestPlayedCard(playedCards);

			if(partnerCard != null && partnerCard.getCardSymbol() == matchingSymbol && oppCard != null && oppCard.getCardSymbol() == matchingSymbol) {
				Card.compare(partnerCard, oppCard);
			} else if((partnerCard != null && partnerCard.getCardSymbol() == matchingSymbol)) {
				// Play the lowest card other than the trump card itself
				ArrayList<Card> sameSymbolCards = getAllCardsBySymbolOrderByHighest(p.getCards(), matchingSymbol);
				for(int i=sameSymbolCards.size() - 1; i >= 0; i--) {
					Card c = sameSymbolCards.get(i);
					int compare = Card.compare(c, trumpCard);
					if(compare != 0)
						return c;
				}
			}

			// getOpponentHighestPlayedCard never returns null for a non-empty trick, so this block
			// runs whenever trump is led and returns whenever the hand holds a trump-suit card
			// other than trumpCard.
			if(oppCard != null) {
				// Play lowest when the trick holds no points, else highest
				ArrayList<Card> sameSymbolCards = getAllCardsBySymbolOrderByHighest(p.getCards(), matchingSymbol);
				int cardVal = getCardsTotalVal(playedCards);

				if(cardVal == 0) {
					for(int i=sameSymbolCards.size() - 1; i > -1; i--) {
						Card c = sameSymbolCards.get(i);
						int compare = Card.compare(c, trumpCard);
						if(compare != 0)
							return c;
					}  
				}

				for(int i=0; i < sameSymbolCards.size(); i++) {
					Card c = sameSymbolCards.get(i);
					int compare = Card.compare(c, trumpCard);
					if(compare != 0)
						return c;
				}
			}

			// Reached only when every trump-suit card held compares equal to trumpCard; a card
			// above the opponent's is played after calling showTrump.
			if(partnerCard == null && oppCard != null) {
				ArrayList<Card> sameSymbolCards = getAllCardsBySymbolOrderByHighest(p.getCards(), matchingSymbol);
				for(int i=0; i<sameSymbolCards.size(); i++) {
					Card c = sameSymbolCards.get(i);
					int comp = Card.compare(c, oppCard);
					if(comp > 0) {
						_gMgr.showTrump(p.getName());
						return c;
					}
				}

				if(sameSymbolCards.size() > 0) {
					for(int i=sameSymbolCards.size() - 1; i > -1; i--) {
						Card c = sameSymbolCards.get(i);
						int compare = Card.compare(c, trumpCard);
						if(compare != 0)
							return c;
					}
				}


			} 

			// Final step for a trump lead: a true showTrump lets trumpCard itself be played;
			// otherwise selection continues as for any other lead.
			if(_gMgr.showTrump(p.getName()))
				return trumpCard;
		} 

		Card matchingCard = selectMatchingCard(p, playedCards, allCardsPlayed);
		if(matchingCard != null)
			return matchingCard;
		
		boolean myTeamLeading = isMyTeamLeading(playedCards);
		Card leastValueCard = null;
		
		if(_gMgr.getCanDiscardJack())
			leastValueCard = getLeastValueCard(cards, myTeamLeading);
		else
			leastValueCard = getLeastValueCardButJack(cards, myTeamLeading);
		
		// A trump-suit discard is swapped for the first non-trump card of the list below; with
		// Jacks excluded that list is in hand order, since getAllCardsOrderByHighestExceptJack
		// does not sort.
		if(leastValueCard.getCardSymbol() == trumpCard.getCardSymbol()) {
			ArrayList<Card> highestCards = null;
			if(_gMgr.getCanDiscardJack())
				highestCards = getAllCardsOrderByHighest(cards);
			else
				highestCards = getAllCardsOrderByHighestExceptJack(cards);
			
			for(Card c: highestCards) {
				if(c.getCardSymbol() != trumpCard.getCardSymbol()) {
					leastValueCard = c;
					break;
				}
			}
		}
		
		myTeamLeading = isMyTeamLeading(playedCards);
		if(playedCards.size() == 3 && myTeamLeading) {
			return leastValueCard;
		} else {
			Card partnerCard = getPartnerCard(playedCards);
			if(partnerCard != null && myTeamLeading) {
				int n2 = getCardCountBySymbol(allCardsPlayed, matchingSymbol);
				if(n2 <= 4 && isAnyHighestPlayed(partnerCard, allCardsPlayed))
					return leastValueCard;
			} 

			// With trump closed, the zero-value discard on a zero-value first lead must also avoid
			// the trump suit.
			if(n == 1 && Card.value(playedCards.get(0)) == 0 && allCardsPlayed.isEmpty()) {
				ArrayList<Card> orderedCards = getAllCardsOrderByLowest(cards);
				for(Card c: orderedCards) {
					if(trumpCard.getCardSymbol() != c.getCardSymbol() && Card.value(c) == 0)
						return c;
				}
			}

			// A true showTrump plays the lowest trump; a false one leaves the method with null.
			if(_gMgr.showTrump(p.getName())) {
				ArrayList<Card> trumpCards = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
				return trumpCards.get(trumpCards.size() - 1);
			}
			
			return null;
		}

	}

	/**
	 * Follow with trump open, for caller and non-caller alike; it has no guard and needs at least
	 * one played card. cardVal, the summed Card.value of the trick, steers most branches. When
	 * opponents hold the trick it first tries an unbeatable lead-suit card, then lets a void
	 * player trump a one-point trick, then plays the lowest lead-suit card or a small discard or
	 * overtrump. Later stages try a winning lead-suit card on small tricks, follow suit, feed
	 * points to a winning partner, and decide when to trump.
	 */
	public Card playerPlayingOnTurnAndTrumpOpen(Player p, ArrayList<Card> playedCards, Player trumpCaller, Card trumpCard, ArrayList<Card> allCardsPlayed) {
		Card retCard = null;
		ArrayList<Card> cards = p.getCards();
		Card.CardSymbol matchingSymbol = playedCards.get(0).getCardSymbol();
		int cardVal = getCardsTotalVal(playedCards);  

		boolean myTeamLeading = isMyTeamLeading(playedCards);
		if(!myTeamLeading) {
			// Only the lead is down: each lead-suit card, highest first, is tried if it is worth
			// more than the lead and no played lead-suit card outvalues it.
			if(playedCards.size() == 1) {
				int currentValue = Card.value(playedCards.get(0));
				ArrayList<Card> orderedCards = getAllCardsBySymbolOrderByHighest(cards, matchingSymbol);
				for(Card c: orderedCards) {
					if(Card.value(c) <= currentValue)
						continue;

					ArrayList<Card> playedMatchingCards = getAllCardsBySymbolOrderByHighest(allCardsPlayed, matchingSymbol);
					boolean isHighest = true;
					for(Card c2: playedMatchingCards) {
						if(Card.value(c2) > Card.value(c)) {
							isHighest = false;
							break;
						}
					}

					// A Nine counts as safe only when some played card of its suit compares above
					// it; the value test above is overridden. Example: a Nine of hearts is played
					// only if a heart comparing above it has already fallen.
					if(c.getCardName() == Card.CardName.NINE) {
						isHighest = false;
						for(Card c2: playedMatchingCards) {
							if(Card.compare(c2, c) > 0) {
								isHighest = true;
								break;
							}
						}
					}

					if(!isHighest)
						continue;

					retCard = c;
					break;
				}
			} else {
				ArrayList<Card> sameSymCards2 = getAllCardsBySymbolOrderByHighest(playedCards, matchingSymbol);
				Card oppCard = getOpponentHighestTrumpCard(playedCards);
				// Beating is tried when all three played cards followed suit, or when two are down
				// and the opponent did not trump; currentValue is the value of the highest played
				// lead-suit card.
				if(sameSymCards2.size() == 3 || (playedCards.size() == 2 && oppCard == null)) {
					int currentValue = Card.value(sameSymCards2.get(0));
					ArrayList<Card> orderedCards = getAllCardsBySymbolOrderByHighest(cards, matchingSymbol);

					for(Card c: orderedCards) {
						if(Card.value(c) > currentValue) {

							ArrayList<Card> playedMatchingCards = getAllCardsBySymbolOrderByHighest(allCardsPlayed, matchingSymbol);
							boolean isHighest = true;
							for(Card c2: playedMatchingCards) {
								if(Card.value(c2) > Card.value(c)) {
									isHighest = false;
									break;
								}
							} if(!isHighest)
								continue;

							retCard = c;
							break;
						}
					}
				}

				ArrayList<Card> myMatchingCards = getAllCardsBySymbolOrderByHighest(cards, matchingSymbol);
				Card partnerCard = getPartnerCard(playedCards);
				// Void in the lead suit with the partner already played, meaning two or three
				// cards are down.
				if(myMatchingCards.size() == 0 && partnerCard != null) {
					ArrayList<Card> trumpCards = getAllCardsBySymbolOrderByLowest(cards, trumpCard.getCardSymbol());
					// Trump with the lowest card that beats the partner's trump, else the lowest trump
					if(cardVal == 1 && trumpCards.size() > 0) {
						if(partnerCard.getCardSymbol() == trumpCard.getCardSymbol()) {
							for(Card c: trumpCards) {
								if(Card.compare(c, partnerCard) > 0) {
									retCard = c;
									break;
								}
							}
						}

						if(retCard == null)
							retCard = trumpCards.get(0);
					} 
				}
			}

			// Play lowest value card
			if(retCard == null) {
				// The lowest lead-suit card, or null when void.
				retCard = selectLeastMatchingCard(p, playedCards);

				if(retCard == null) {
					// Void on a zero-point trick: the lowest non-trump discard is taken only if
					// its Card.value is below zero; otherwise the lowest trump that beats the
					// opponents' highest trump is played, if they trumped.
					if(cardVal == 0) {
						ArrayList<Card> orderedCards = getNonTrumpCardsOrderByLowest(cards, _gMgr.getCanDiscardJack());
						if(orderedCards.size() > 0) {
							Card c = orderedCards.get(0);
							if(Card.value(c) < 0) {
								retCard = c;
							} else {
								ArrayList<Card> trumpCards = getAllCardsBySymbolOrderByLowest(cards, trumpCard.getCardSymbol());
								Card oppCard = getOpponentHighestTrumpCard(playedCards);
								if(trumpCards.size() > 0 && oppCard != null) {
									for(Card trC: trumpCards) {
										if(Card.compare(trC, oppCard) > 0) {
											retCard = trC;
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Small trick, worth under 3: the highest lead-suit card whose next-higher card has
		// fallen, else the lowest lead-suit card.
		if(retCard == null && cardVal < 3) {
			ArrayList<Card> orderedCards = getAllCardsBySymbolOrderByHighest(cards, matchingSymbol);
			for(Card c: orderedCards) {
				if(isAnyHighestPlayed(c, allCardsPlayed)) {
					retCard = c;
					break;
				}
			}

			if(retCard == null && orderedCards.size() > 0)
				retCard = orderedCards.get(orderedCards.size() - 1);
		} 

		if(retCard == null) {
			// selectMatchingCard returns a card whenever the lead suit is held, so a null here
			// means the player is void.
			retCard = selectMatchingCard(p, playedCards, allCardsPlayed);

			if(retCard == null) {
   			    Card leastValueCard = null;
    			ArrayList<Card> trumpCards = null;
    			
	   			if(_gMgr.getCanDiscardJack())
	   				leastValueCard = getLeastValueCard(cards, myTeamLeading);
	   			else
	   				leastValueCard = getLeastValueCardButJack(cards, myTeamLeading);
	   			
				// Three down with the partner winning: the highest non-trump card is given (Jacks
				// only if allowed), else the lowest trump, else the fallback discard.
				if(playedCards.size() == 3 && myTeamLeading) {
					ArrayList<Card> orderedCards = getNonTrumpCardsOrderByHighest(cards, _gMgr.getCanDiscardJack());
    				if(orderedCards.size() > 0)
    					retCard = orderedCards.get(0);
    				else {
    					trumpCards = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
    					if(trumpCards.size() > 0)
    						retCard = trumpCards.get(trumpCards.size() - 1);
    					else
    						retCard = leastValueCard;
    				} 
    				return retCard;
				}

				Card partnerCard = getPartnerCard(playedCards);	
				// The same point-feeding play when the partner's card cannot be topped: at most
				// four lead-suit cards fallen and the card above it already played.
				if(partnerCard != null && myTeamLeading) {
					int n = getCardCountBySymbol(allCardsPlayed, matchingSymbol);
					if(n <= 4 && isAnyHighestPlayed(partnerCard, allCardsPlayed)) {
						ArrayList<Card> orderedCards = getNonTrumpCardsOrderByHighest(cards, _gMgr.getCanDiscardJack());
						if(orderedCards.size() > 0)
							retCard = orderedCards.get(0);
						else {
	    					trumpCards = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
	    					if(trumpCards.size() > 0)
	    						retCard = trumpCards.get(trumpCards.size() - 1);
	    					else
	    						retCard = leastValueCard;
						}
	    				
	    				return retCard;
					}
				}

				// No trump held: the lowest card is played.
				ArrayList<Card> orderedByHighestCards = getAllCardsOrderByHighest(cards);
	    		trumpCards = getAllCardsBySymbolOrderByHighest(cards, trumpCard.getCardSymbol());
				if(trumpCards.size() == 0) {
					retCard = orderedByHighestCards.get(orderedByHighestCards.size() - 1);
				}
				else {
					Card oppCard = getOpponentHighestTrumpCard(playedCards);

					// Last to play. A trick worth 0, or worth 1 while more than two cards remain,
					// gets the first zero-value non-trump card in hand order. If an opponent
					// trumped, the lowest trump comparing exactly 1 above theirs is played, else
					// the lowest non-trump card; the lowest trump is the final fallback.
					if(playedCards.size() == 3) {
						if(cardVal == 0 || (cardVal == 1 && cards.size() > 2)) {
							for(Card c: cards) {
								if(c.getCardSymbol() != trumpCard.getCardSymbol() && Card.value(c) == 0)
									return c;
							}
						}

						if(oppCard != null) {
							for(int i=trumpCards.size() - 1; i >= 0; i--) {
								Card c = trumpCards.get(i);
								if(Card.compare(c, oppCard) == 1) {
									retCard = c;
									break;
								}
							}

							if(retCard == null) {
								ArrayList<Card> sortedCards = getAllCardsOrderByLowest(cards);
								for(Card c: sortedCards) {
									if(trumpCard.getCardSymbol() != c.getCardSymbol()) {
										retCard = c;
										break;
									}
								}
							}
						}

						if(retCard == null)
							retCard = trumpCards.get(trumpCards.size() - 1);
					} else if(playedCards.size() == 2) {
						if(cardVal == 0) {
							ArrayList<Card> sortedCards = getAllCardsOrderByLowest(cards);
							for(Card c: sortedCards) {
								if(trumpCard.getCardSymbol() != c.getCardSymbol()) {
									retCard = c;
									break;
								}
							}
						}
						if(retCard == null && cardVal >= 2 && trumpCards.size() > 0)
							retCard = trumpCards.get(trumpCards.size() - 1);
					} else {
						// One down: a trick worth more than 2 is trumped with the lowest trump.
						if(cardVal > 2)
							retCard = trumpCards.get(trumpCards.size() - 1);
						else if(oppCard != null) {
							ArrayList<Card> sortedCards = getAllCardsOrderByLowest(cards);
							for(Card c: sortedCards) {
								if(trumpCard.getCardSymbol() != c.getCardSymbol()) {
									retCard = c;
									break;
								}
							}
						} 
					}

					// Still undecided: a winning team plays the first card in hand order;
					// otherwise the lowest card is played, skipping non-trump Jacks when Jacks may
					// not be discarded.
					if(retCard == null) {
						if(myTeamLeading)
							retCard = cards.get(0);
						else {
							for(int i=orderedByHighestCards.size()-1; i>=0; i--) {
								Card c = orderedByHighestCards.get(i);
								if(c.getCardSymbol() != trumpCard.getCardSymbol() && (c.getCardName() != Card.CardName.JACK || _gMgr.getCanDiscardJack())) {
									retCard = c;
									break;
								}

								if(c.getCardSymbol() == trumpCard.getCardSymbol()) {
									retCard = c;
									break;
								}
							}

							if(retCard == null) {
								retCard = orderedByHighestCards.get(orderedByHighestCards.size() - 1);
							}
						}
					}
				}
			}
		}

		return retCard;
	}
	
	/**
	 * The lowest card held of the lead suit, or null when void; the trick must not be empty.
	 */
	protected Card selectLeastMatchingCard(Player p, ArrayList<Card> playedCards) {
		Card.CardSymbol matchingSymbol = playedCards.get(0).getCardSymbol();
		ArrayList<Card> cards = p.getCards();
		Card retCard = null;
		
		ArrayList<Card> sameSymCards = getAllCardsBySymbolOrderByHighest(cards, matchingSymbol);
		if(sameSymCards.size() != 0) {
			retCard = sameSymCards.get(sameSymCards.size() - 1);
		}
		
		return retCard;
	}
	
	/**
	 * Follow-suit choice; returns null only when the lead suit is not held, and a single lead-suit
	 * card is forced. Second to play, the highest-first walk takes whichever comes first: a card
	 * comparing exactly 1 above the lead whose next-higher card has fallen, or a zero-value card.
	 * After the partner, a losing team plays the first card that beats the opponents' best and
	 * cannot be topped. Every other case falls back to the lowest lead-suit card.
	 */
	protected Card selectMatchingCard(Player p, ArrayList<Card> playedCards, ArrayList<Card> allCardsPlayed) {
		Card.CardSymbol matchingSymbol = playedCards.get(0).getCardSymbol();
		ArrayList<Card> cards = p.getCards();
		Card retCard = null;
		
		ArrayList<Card> sameSymCards = getAllCardsBySymbolOrderByHighest(cards, matchingSymbol);

		boolean partnerPlayed = playedCards.size() >= 2 ? true : false;
		if(sameSymCards.size() == 1)
			retCard = sameSymCards.get(0);
		else if(sameSymCards.size() > 1) {
			if(!partnerPlayed) {
				Card card = playedCards.get(0);

				for(Card c: sameSymCards) {
					if(Card.compare(c, card) == 1 && isAnyHighestPlayed(c, allCardsPlayed)) {
						retCard = c;
						break;
					}
					if(Card.value(c) == 0) {
						retCard = c;
						break;
					}
				}
			} else {
				int matchingCardsPlayed = getCardCountBySymbol(allCardsPlayed, matchingSymbol);
				if(isMyTeamLeading(playedCards)) {
					// A winning team plays its highest lead-suit card; with two cards in hand it
					// does so only while at most four lead-suit cards have fallen, else it falls
					// back to the lowest.
					if(cards.size() != 2) {
						retCard = sameSymCards.get(0);
					} else {
						// Play higher card
						for(Card c: sameSymCards)
							if(matchingCardsPlayed <= 4) {
								retCard = c;
								break;
							}
					}
				} else {
					// Find opponent's card

					Card oppCard = getOpponentHighestPlayedCard(playedCards);
					if(oppCard != null) {
						for(Card c: sameSymCards) {
							if(Card.compare(c, oppCard) > 0 && isAnyHighestPlayed(c, allCardsPlayed)) {
								retCard = c;
								break;
							}
						}
					}


				}
			}

			if(retCard == null) 
				retCard = sameSymCards.get(sameSymCards.size() - 1);
		}
		
		return retCard;
	}
	
	/**
	 * Used on allCardsPlayed to tell how many cards of a suit have fallen.
	 */
	public int getCardCountBySymbol(ArrayList<Card> cards, Card.CardSymbol cardSymbol) {
		int count = 0;
		
		for(Card c: cards) {
			if(c.getCardSymbol() == cardSymbol)
				count++;
		}
		
		return count;
	}

	/**
	 * Trick order puts the partner first with two cards down (the opponent at index 1) and second
	 * with three down (opponents at 0 and 2); any other size gives null.
	 */
	protected Card getPartnerCard(ArrayList<Card> playedCards) {
		if(playedCards.size() == 2) {
			return playedCards.get(0);
		} else if(playedCards.size() == 3) {
			return playedCards.get(1);
		} else
			return null;
	}
	
	/**
	 * Like getLeastValueCard, but a winning team never gives a Jack; the zero-value search for a
	 * losing team still may pick one. The fallback is the last non-Jack in hand order, or the
	 * first card when all are Jacks, so the hand must not be empty.
	 */
	protected Card getLeastValueCardButJack(ArrayList<Card> cards, boolean myTeamLeading) {
		Card retCard = null;
		
		ArrayList<Card.CardSymbol> symbolsOrderByCount = getAllSymbols(cards);
		
		if(myTeamLeading) {
			// Discard card value >= 1
			outerloop:
			for(Card.CardSymbol sym: symbolsOrderByCount) {
				ArrayList<Card> cards2 = getAllCardsBySymbolOrderByHighest(cards, sym);
				for(Card c: cards2) {
					if(Card.value(c) > 0 && c.getCardName() != Card.CardName.JACK) {
						retCard = c;
						break outerloop;
					}

				}
			}
		} else {
			outerloop:
			for(Card.CardSymbol sym: symbolsOrderByCount) {
				ArrayList<Card> cards2 = getAllCardsBySymbolOrderByHighest(cards, sym);
				for(Card c: cards2) {
					if(Card.value(c) == 0) {
						retCard = c;
						break outerloop;
					}

				}
			}
		}
		
		if(retCard == null) {
			ArrayList<Card> highestCards = getAllCardsOrderByHighestExceptJack(cards);
			if(highestCards.size() > 0)
				retCard = highestCards.get(highestCards.size()-1);
			else
				retCard = cards.get(0);
		}
			
		return retCard;
	}
	
	/**
	 * Suits are scanned in getAllSymbols order and each suit highest first. A winning team gives
	 * the first card with positive value, a losing team throws the first zero-value card. Example:
	 * if hearts come first and the top heart has value 3, a winning team gives it. With no match
	 * the first card in hand is returned, so the hand must not be empty.
	 */
	protected Card getLeastValueCard(ArrayList<Card> cards, boolean myTeamLeading) {
		Card retCard = null;
		
		ArrayList<Card.CardSymbol> symbolsOrderByCount = getAllSymbols(cards);
		
		if(myTeamLeading) {
			// Discard card value >= 1
			outerloop:
			for(Card.CardSymbol sym: symbolsOrderByCount) {
				ArrayList<Card> cards2 = getAllCardsBySymbolOrderByHighest(cards, sym);
				for(Card c: cards2) {
					if(Card.value(c) > 0) {
						retCard = c;
						break outerloop;
					}
				}
			}
		} else {
			outerloop:
			for(Card.CardSymbol sym: symbolsOrderByCount) {
				ArrayList<Card> cards2 = getAllCardsBySymbolOrderByHighest(cards, sym);
				for(Card c: cards2) {
					if(Card.value(c) == 0) {
						retCard = c;
						break outerloop;
					}
				}
			}
		}
		
		if(retCard == null)
			return cards.get(0);
			
		return retCard;
	}
	
	/**
	 * Any suit other than heart, clubs or spade is counted as diamond. Only suits present are
	 * kept, sorted by CardSymbolCountHelperComparator and then reversed; example: 3 hearts and 1
	 * spade give HEART and SPADE in the reverse of that comparator's order.
	 */
	protected ArrayList<Card.CardSymbol> getAllSymbols(ArrayList<Card> cards) {
		int hearts = 0, clubs = 0, spade = 0, diamond = 0;
		
		for(Card c: cards) {
			if(c.getCardSymbol() == Card.CardSymbol.HEART)
				hearts++;
			else if(c.getCardSymbol() == Card.CardSymbol.CLUBS)
				clubs++;
			else if(c.getCardSymbol() == Card.CardSymbol.SPADE)
				spade++;
			else
				diamond++;
		}

		ArrayList<CardSymbolCountHelper> countHelper = new ArrayList<CardSymbolCountHelper>();

		if(hearts > 0) countHelper.add(new CardSymbolCountHelper(Card.CardSymbol.HEART, hearts));
		if(clubs > 0) countHelper.add(new CardSymbolCountHelper(Card.CardSymbol.CLUBS, clubs));
		if(spade > 0) countHelper.add(new CardSymbolCountHelper(Card.CardSymbol.SPADE, spade));
		if(diamond > 0) countHelper.add(new CardSymbolCountHelper(Card.CardSymbol.DIAMOND, diamond));
		
		Collections.sort(countHelper, new CardSymbolCountHelperComparator());
		Collections.reverse(countHelper);
		
		ArrayList<Card.CardSymbol> retSymbols = new ArrayList<Card.CardSymbol>();
		
		for(CardSymbolCountHelper helper: countHelper) {
			retSymbols.add(helper.cardSymbol);
		}
		
		return retSymbols;
	}
	
	/**
	 * Cards of one suit, ascending under CardComparator; a new list each call.
	 */
	protected ArrayList<Card> getAllCardsBySymbolOrderByLowest(ArrayList<Card> cards, Card.CardSymbol cardSymbol) {
		ArrayList<Card> sameSymCards = new ArrayList<Card>();
		
		for(Card c: cards) {
			if(c.getCardSymbol() == cardSymbol)
				sameSymCards.add(c);
		}
		
		Collections.sort(sameSymCards, new CardComparator());
		
		return sameSymCards;
	}
	
	/**
	 * Cards of one suit, descending under CardComparator, so index 0 is the strongest and the last
	 * index the weakest.
	 */
	protected ArrayList<Card> getAllCardsBySymbolOrderByHighest(ArrayList<Card> cards, Card.CardSymbol cardSymbol) {
		ArrayList<Card> sortedCards = new ArrayList<Card>();
		
		for(Card c: cards) {
			if(c.getCardSymbol() == cardSymbol)
				sortedCards.add(c);
		}
		
		Collections.sort(sortedCards, new CardComparator());
		Collections.reverse(sortedCards);
		
		return sortedCards;
	}

	/**
	 * As the suit list above but without Jacks, used where Jacks may not be discarded.
	 */
	protected ArrayList<Card> getAllCardsBySymbolOrderByHighestExceptJack(ArrayList<Card> cards, Card.CardSymbol cardSymbol) {
		ArrayList<Card> sortedCards = new ArrayList<Card>();
		
		for(Card c: cards) {
			if(c.getCardSymbol() == cardSymbol && c.getCardName() != Card.CardName.JACK)
				sortedCards.add(c);
		}
		
		Collections.sort(sortedCards, new CardComparator());
		Collections.reverse(sortedCards);
		
		return sortedCards;
	}

	/**
	 * Sum of Card.value over the cards; an empty list gives 0.
	 */
	protected int getCardsTotalVal(ArrayList<Card> cards) {
		int valueAll = 0;
		for(Card c: cards) {
			valueAll += Card.value(c);
		}
		
		return valueAll;
	}

	protected ArrayList<Card> getAllCardsOrderByHighest(ArrayList<Card> cards) {
		ArrayList<Card> orderedCards = getAllCardsOrderByLowest(cards);
		Collections.reverse(orderedCards);
		
		return orderedCards;
	}
	
	/**
	 * Only removes Jacks and keeps the input order, with no sorting, so a caller taking its first
	 * or last element gets a card by hand position.
	 */
	protected ArrayList<Card> getAllCardsOrderByHighestExceptJack(ArrayList<Card> cards) {
		ArrayList<Card> orderedCards = new ArrayList<Card>();
		
		for(Card c: cards) {
			if(c.getCardName() != Card.CardName.JACK)
				orderedCards.add(c);
		}
		
		return orderedCards;
	}
	
	/**
	 * The opponents' best trump in the trick, or null. Two down: index 1 if it is trump. Three
	 * down: if both indices 0 and 2 are trump, Card.compare picks and a tie goes to index 0;
	 * otherwise whichever one is trump. Fewer than two cards give null.
	 */
	protected Card getOpponentHighestTrumpCard(ArrayList<Card> playedCards) {
		Card retCard = null;
		
		if(playedCards.size() == 2) {
			Card oppCard = playedCards.get(1);
			if(oppCard.getCardSymbol() == _gMgr.getTrumpCard().getCardSymbol())
				retCard = oppCard;
		} else if(playedCards.size() == 3) {
			Card oppCard = playedCards.get(0);
			Card oppCard2 = playedCards.get(2);
			if(oppCard.getCardSymbol() == _gMgr.getTrumpCard().getCardSymbol() &&
					oppCard2.getCardSymbol() == _gMgr.getTrumpCard().getCardSymbol()) {
				int comp = Card.compare(oppCard, oppCard2);
				if(comp == 1 || comp == 0)
					retCard = oppCard;
				else
					retCard = oppCard2;
			} else {
				if(oppCard.getCardSymbol() == _gMgr.getTrumpCard().getCardSymbol())
					retCard = oppCard;
				else if(oppCard2.getCardSymbol() == _gMgr.getTrumpCard().getCardSymbol())
					retCard = oppCard2;
			}
		}
		
		return retCard;
	}
	
	/**
	 * The opponents' strongest card. One card down, the lead; two, index 1; three, their best
	 * trump, else the better of indices 0 and 2 by Card.compare regardless of suit, ties to index
	 * 0. Never null for a non-empty trick.
	 */
	protected Card getOpponentHighestPlayedCard(ArrayList<Card> playedCards) {
		Card retCard = null;
		
		if(playedCards.size() == 1) {
			retCard = playedCards.get(0);
		} else if(playedCards.size() == 2) {
			Card oppCard = playedCards.get(1);
			retCard = oppCard;
		} else {
			retCard = getOpponentHighestTrumpCard(playedCards);
			
			if(retCard == null) {
				Card oppCard = playedCards.get(0);
				Card oppCard2 = playedCards.get(2);
				
				int comp = Card.compare(oppCard, oppCard2);
				if(comp > 0)
					retCard = oppCard;
				else if(comp < 0)
					retCard = oppCard2;
				else
					retCard = oppCard;
			}
		}

		return retCard;
	}
	
	/**
	 * Team2 players check Team2's record, all others Team1's; the result is whether that record of
	 * suits the opponents lack includes c's suit.
	 */
	protected boolean isOpponentMissingCard(Player p, Card c) {
		Team myTeam = _gMgr.getTeam1();
		
		if(p.getTeamName() == Team.TeamName.Team2)
			myTeam = _gMgr.getTeam2();
		
		return myTeam.getOpponentMissingSymbol().contains(c.getCardSymbol());
	}
	
	/**
	 * True for a Jack, a zero-value card, or when at most two cards of its suit have fallen.
	 */
	protected boolean canPlayValueCard(int numberOfPlayedCards, Card c, ArrayList<Card> cards) {
		if(c.getCardName() == Card.CardName.JACK || Card.value(c) == 0 || numberOfPlayedCards <= 2)
			return true;
		else
			return false;
	}
	
	/**
	 * True when the card directly above c in the chain Jack, Nine, Ace, Ten, of the same suit, is
	 * in cards; a Jack has nothing above it and always passes. Example: a Ten of clubs passes only
	 * if the Ace of clubs is in cards.
	 */
	protected boolean isAnyHighestPlayed(Card c, ArrayList<Card> cards) {
		Card.CardName cardName = Card.CardName.NONE;

		if(c.getCardName() == Card.CardName.JACK)
			return true;
		else if(c.getCardName() == Card.CardName.NINE)
			cardName = Card.CardName.JACK;
		if(c.getCardName() == Card.CardName.ACE)
			cardName = Card.CardName.NINE;
		if(c.getCardName() == Card.CardName.TEN)
			cardName = Card.CardName.ACE;
		
		// Check other's cards
		for(Card myC: cards) {
			if(myC.getCardName() == cardName && myC.getCardSymbol() == c.getCardSymbol())
				return true;
		}
		
		return false;
	}
	
	/**
	 * Cards of one rank in their input order.
	 */
	protected ArrayList<Card> getAllCardsByName(ArrayList<Card> cards, Card.CardName cardName) {
		ArrayList<Card> sameCards = new ArrayList<Card>();
		
		for(Card c: cards) {
			if(c.getCardName() == cardName)
				sameCards.add(c);
		}
		
		return sameCards;
	}
	
	/**
	 * The trump suit comes from the manager's trump card; includeJacks false drops Jacks, and the
	 * result is highest first.
	 */
	protected ArrayList<Card> getNonTrumpCardsOrderByHighest(ArrayList<Card> cards, boolean includeJacks) {
		ArrayList<Card> nonTrumpCardsLowest = new ArrayList<Card>();
		Card.CardSymbol trumpSymbol = _gMgr.getTrumpCard().getCardSymbol();
		
		for(Card c: cards) {
			if(c.getCardSymbol() != trumpSymbol && (includeJacks == true || c.getCardName() != Card.CardName.JACK))
				nonTrumpCardsLowest.add(c);
		}
		
		Collections.sort(nonTrumpCardsLowest, new CardComparator());
		Collections.reverse(nonTrumpCardsLowest);
		
		return nonTrumpCardsLowest;
	}
	
	/**
	 * Same filter as the highest-first version, but ascending, so index 0 is the cheapest
	 * non-trump discard.
	 */
	protected ArrayList<Card> getNonTrumpCardsOrderByLowest(ArrayList<Card> cards, boolean includeJacks) {
		ArrayList<Card> nonTrumpCardsLowest = new ArrayList<Card>();
		Card.CardSymbol trumpSymbol = _gMgr.getTrumpCard().getCardSymbol();
		
		for(Card c: cards) {
			if(c.getCardSymbol() != trumpSymbol && (includeJacks == true || c.getCardName() != Card.CardName.JACK))
				nonTrumpCardsLowest.add(c);
		}
		
		Collections.sort(nonTrumpCardsLowest, new CardComparator());
		
		return nonTrumpCardsLowest;
	}
	
	/**
	 * Whether the player's partner holds the trick, from the current trick in play order. With
	 * trump open a trump decides: for two cards the partner's lead at 0 against the opponent at 1,
	 * for three the partner's card at 1 against the opponents' best trump. Ties and tricks without
	 * trump fall through to the suit check. Fewer than two cards give false.
	 */
	protected boolean isMyTeamLeading(ArrayList<Card> cards) {
		boolean myTeamLeading = false;
		boolean isTrumpOpen = _gMgr.getTrumpCard().isTrumpOpen();
		
		if(isTrumpOpen) {
			if(cards.size() == 2) {
				Card p1Card = cards.get(0);
				Card p2Card = cards.get(1);
				if(p2Card.getCardSymbol() == _gMgr.getTrumpCard().getCardSymbol() &&
						p1Card.getCardSymbol() != _gMgr.getTrumpCard().getCardSymbol())
					return false;
				else if(p1Card.getCardSymbol() == _gMgr.getTrumpCard().getCardSymbol() &&
						p2Card.getCardSymbol() != _gMgr.getTrumpCard().getCardSymbol())
					return true;
				else if(p1Card.getCardSymbol() == _gMgr.getTrumpCard().getCardSymbol() &&
						p2Card.getCardSymbol() == _gMgr.getTrumpCard().getCardSymbol()) {
					int compare = Card.compare(p1Card, p2Card);
					if(compare > 0)
						return true;
					else if(compare < 0)
						return false;
				}
			} else if(cards.size() == 3) {
				Card p2Card = cards.get(1);
				Card oppCard = getOpponentHighestTrumpCard(cards);
				if(oppCard != null && p2Card.getCardSymbol() != _gMgr.getTrumpCard().getCardSymbol()) 
					return false;
				else if(oppCard == null && p2Card.getCardSymbol() == _gMgr.getTrumpCard().getCardSymbol())
					return true;
				else if(oppCard != null && p2Card.getCardSymbol() == _gMgr.getTrumpCard().getCardSymbol()) {
					int compare = Card.compare(p2Card, oppCard);
					if(compare > 0)
						return true;
					else if(compare < 0)
						return false;
				}
			}
		} 

		// Two cards: true when the opponent did not follow suit, or when the lead compares exactly
		// 1 above the opponent's card.
		if(cards.size() == 2) {
			Card p1Card = cards.get(0); 
			Card p2Card = cards.get(1);
			if(p1Card.getCardSymbol() != p2Card.getCardSymbol())
				return true;
			else {
				int compare = Card.compare(p1Card, p2Card);
				if(compare == 1) {
					myTeamLeading = true;
				} 
			}
		} else if(cards.size() == 3) {
			Card p1Card = cards.get(0); 
			Card p2Card = cards.get(1); 
			Card p3Card = cards.get(2);

			// Three cards: true only when the partner followed suit and beats the lead, and the
			// third card is off-suit or beaten. Example: hearts lead, a higher heart from the
			// partner, a spade third gives true.
			if(p2Card.getCardSymbol() != p1Card.getCardSymbol())
				return false;
			else if(Card.compare(p2Card, p1Card) == -1)
				return false;
			else if(p3Card.getCardSymbol() == p1Card.getCardSymbol() && Card.compare(p2Card, p3Card) == -1)
				return false;
			else if(Card.compare(p2Card, p1Card) == 1 && p1Card.getCardSymbol() != p3Card.getCardSymbol())
				return true; 
			else if(Card.compare(p2Card, p1Card) == 1 &&
					Card.compare(p2Card, p3Card) == 1) {
				myTeamLeading = true;
			}
		}
		
		return myTeamLeading;
	}
	
}
