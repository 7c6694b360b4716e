/*
 * Scores coinche deals by overriding the base point manager's hooks. Most hooks first require a
 * CoincheGameContext and throw a RuntimeException for any other context. Each method reads the
 * current bet and the rule flags from the context, then picks a branch: Stephanoise,
 * bet-points-only, actual-points-only, or a default that adds to the base class result. For solo,
 * capot and announced scores, an over-coincher's coefficient wins over a coincher's, and the
 * coefficient is 1 when neither exists.
 */
package com.valtavik.jallalor.ctrl.coinche;

import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.CoincheGameContext;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.Player;

import ai.rules.Tally;

public class CoinchePointManager extends PointManager{
	
	private static final long serialVersionUID = 8854207164229668969L;
	
	public CoinchePointManager(Player player, Player player2, Player player3, Player player4) {
		super(player, player2, player3, player4);
	}

	@Override
	public final int getCoincheLevel(int i1, GameContext ngc, Tally nstate,
			Tally otherState) {
		// Only input levels 0 and 3 can be raised. Each side's figure is its total plus its level
		// plus its bonus. A generale on those figures gives 5, otherwise an empty-hand bonus gives
		// 3, and every other case returns the input level unchanged.
		int level = nstate.level;
		int otherLevel = otherState.level;
		if (i1 == 0 || i1 == 3) {
			if (super.isGenerale(ngc, nstate.total + level + nstate.bonus,
					otherState.total + otherLevel + otherState.bonus))
				return 5;
			if (super.isEmptyHandBonusEligible(ngc, level + nstate.total + nstate.bonus, otherLevel + otherState.total + otherState.bonus))
				return 3;
		}
		return i1;
	}
	
	@Override
	public final boolean isTied(int i1, int i2) {
		// Ties are never reported, whatever the two scores are.
		return false;
	}
	
	@Override
	public final boolean isEmptyHandBonusEligible(GameContext ngc, int i1, int i2) {
		if (!(ngc instanceof CoincheGameContext))
			throw new RuntimeException("Not a coinche context object");
		CoincheGameContext ccgc = (CoincheGameContext)ngc;
		// Bet value -270 grants the bonus only outside the bridged rule, when a side with an empty
		// hand also holds belotes, and this branch ignores i1 and i2. Bet value -250 defers to the
		// base class, and every other bet value gives false.
		if (ccgc.getBet().getValue() == -270){
			if (!ngc.getGameRules().isBridgedJallalor()) {				
				if ((this.isOwnHandEmpty(ngc) && ngc.countNorthSouthBelotes() > 0) || 
					(this.isOpponentHandEmpty(ngc) && ngc.countEastWestBelotes() > 0))
					return true;		
			}
		}
		else if (ccgc.getBet().getValue() == -250)
			return super.isEmptyHandBonusEligible(ngc, i1, i2);
		return false;
	}
	
	@Override
	public final boolean isGenerale(GameContext ngc, int points, int opponentPoints){
		if (!(ngc instanceof CoincheGameContext))
			throw new RuntimeException("Not a coinche context object");
		CoincheGameContext ccgc = (CoincheGameContext)ngc;
		// Only bet value -500 can be a generale, and the base class then decides from the two
		// point totals.
		if (ccgc.getBet().getValue() == -500)
			return super.isGenerale(ngc, points, opponentPoints);	
		return false;
	}
	
	@Override
	public final boolean isLitigious(GameContext ngc, int i1, int i2) {
		// A result is litigious exactly when isStrictlyAbove is false, so the two always disagree.
		return !this.isStrictlyAbove(ngc, i1, i2);
	}
	
	@Override
	public final int roundPoints(int points, boolean roundPoints, boolean round170Points, boolean fromCapot) {
		if (!roundPoints)
			return points;
		// Units below 5 round down and 5 or more round up: 162 gives floor(16.2) * 10 = 160, while
		// 165 gives round(16.5) * 10 = 170. The 170 and capot flags are ignored.
		points = (points % 10 < 5 ? (int)Math.floor(points / 10.0f) : Math.round(points / 10.0F)) * 10;
		return points;
	}

	@Override
	public final boolean isStrictlyAbove(GameContext ngc, int i1, int i2) {
		if (!(ngc instanceof CoincheGameContext))
			throw new RuntimeException("Not a coinche context object");
		CoincheGameContext ccgc = (CoincheGameContext)ngc;
		// With the pass-with-more rule on, the taker must outscore the opponents: strictly in the
		// default variant, where 90 against 90 fails, or at least equally under Stephanoise rules,
		// where 90 against 90 goes on to the bet check.
		if (ngc.getGameRules().isShouldPassWithMoreThanOpponent())
			if (ccgc.getGameRules().isStephanoiseCoinch()){
				if (i1 < i2)
					return false;
			}
			else if (i1 <= i2)
				return false;
		int betPoints = ccgc.getBet().getPointValue(ngc.getGameRules().isRoundBet());
		// Under Stephanoise rules an 80 bet needs 82 points, so 81 points fall short.
		if (ccgc.getGameRules().isStephanoiseCoinch() && betPoints == 80)
			betPoints = 82;
		// A bet valued -250 or lower never counts as strictly above, however many points were
		// made.
		return (ccgc.getBet().getValue() > -250 && betPoints <= i1);
	}

	@Override
	public final int computeJallalorBonus(GameContext ngc, int i1) {
		// In bet-points-only scoring, jallalors earn 20 each only if they are always scored and
		// cannot be stolen, so 2 jallalors give 40; otherwise they earn nothing. Other rule sets
		// use the base bonus.
		if (ngc.getGameRules().isScoreOnlyBetPoints())
			if (ngc.getGameRules().isAlwaysScoreJallalor() && !ngc.getGameRules().isCanStealJallalor())
				return i1 * 20;	
			else
				return 0;
		return super.computeJallalorBonus(ngc, i1);
	}

	@Override
	public final int computeAnnouncedPoints(GameContext ngc, int i1, int i2, int i3,
			int i4) {
		if (!(ngc instanceof CoincheGameContext))
			throw new RuntimeException("Not a coinche context object");
		CoincheGameContext ccgc = (CoincheGameContext)ngc;
		boolean scoreOnlyBetPoints = ngc.getGameRules().isScoreOnlyBetPoints();
		boolean scoreOnlyActualPoints = ngc.getGameRules().isScoreOnlyActualPoints();
		boolean stephanoiseCoinch = ngc.getGameRules().isStephanoiseCoinch();
		int coeff = 1;
		if (ccgc.hasOverCoincherPlayer())
			coeff = ngc.getGameRules().getOverCoinchCoeff();
		else if (ccgc.hasCoincherPlayer())
			coeff = ngc.getGameRules().getCoinchCoeff();
		// with a coinche coefficient these values are not counted
		int countedI3 = (coeff == 1 ? i3 : 0);
		int countedI1 = (coeff == 1 ? i1 : 0);
		// Under Stephanoise rules announces score only when nobody coinched: 20 per jallalor plus
		// i1 and i3 in full. A coinched Stephanoise deal scores 0 here.
		if (stephanoiseCoinch) {
			if (!ccgc.hasCoincherPlayer())
				return roundToTens(i4 * 20 + (i1 + i3), ngc.getGameRules().isRoundPoints());
		} else {
			if (!scoreOnlyBetPoints) {
				if (scoreOnlyActualPoints)
					return super.computeAnnouncedPoints(ngc, countedI1, i2, countedI3, i4);
				return super.computeAnnouncedPoints(ngc, countedI1, i2, countedI3, i4);
			}
			// In bet-points-only scoring only jallalors can count, at 20 each and only when always
			// scored.
			if (ngc.getGameRules().isAlwaysScoreJallalor())
				return i4 * 20;
		}
		return 0;
	}
	
	@Override
	public final boolean shouldCountAnnouncesOnFull(GameContext ngc, int i1, int i2) {
		// This uses the base class's empty-hand test, not this class's bet-value override, and
		// also requires the win-announces-on-full rule.
		return super.isEmptyHandBonusEligible(ngc, i1, i2) && ngc.getGameRules().isWinAnnouncesOnFull();
	}

	@Override
	public final int computeSoloPoints(GameContext ngc, int i1, int i2, int i3) {
		if (!(ngc instanceof CoincheGameContext))
			throw new RuntimeException("Not a coinche context object");
		CoincheGameContext ccgc = (CoincheGameContext)ngc;
		int coeff = 1;
		if (ccgc.hasOverCoincherPlayer())
			coeff = ngc.getGameRules().getOverCoinchCoeff();
		else
			if (ccgc.hasCoincherPlayer())
				coeff = ngc.getGameRules().getCoinchCoeff();
		boolean scoreOnlyBetPoints = ngc.getGameRules().isScoreOnlyBetPoints();
		boolean scoreOnlyActualPoints = ngc.getGameRules().isScoreOnlyActualPoints();
		boolean stephanoiseCoinch = ngc.getGameRules().isStephanoiseCoinch();
		if (stephanoiseCoinch){
			// This passes true to getPointValue, where the other branches pass the round-bet rule,
			// and it lifts 80 to 82 as isStrictlyAbove does.
			int betPoints = ccgc.getBet().getPointValue(true);
			if (betPoints == 80)
				betPoints = 82;
			// Bet colour 5 doubles the bet points before the coefficient applies.
			if (ccgc.getBet().getColor() == 5)
				betPoints *= 2;
			// The score is the bet points times the coinche coefficient, plus 250 when the base
			// class finds the empty-hand bonus eligible (160 otherwise), plus both extras and 20
			// per jallalor. Bet 100, coefficient 2, no bonus, extras 0 and 20, one jallalor: 200 + 160
			// + 20 + 20 = 400.
			betPoints = betPoints * coeff + (super.isEmptyHandBonusEligible(ccgc, 0, 0) ? 250 : 160) + i1 + i2;
			return roundToTens(betPoints + i3 * 20, ngc.getGameRules().isRoundPoints());
		}
		// The bet points are rounded and multiplied, and jallalors are added after the
		// coefficient. Bet 110, coefficient 2 and one always-scored jallalor give 220 + 20 = 240.
		if (scoreOnlyBetPoints && ngc.getGameRules().isChallengersScoreOnlyBet()) {
			int jallalorPoints = (ngc.getGameRules().isAlwaysScoreJallalor() ? i3 * 20 : 0);
			return roundPoints(ccgc.getBet().getPointValue(ngc.getGameRules().isRoundBet()),
					ngc.getGameRules().isRoundPoints(),
					ngc.getGameRules().isRound170Points(), false) * coeff + jallalorPoints;
		} else {		
			if (scoreOnlyBetPoints) {
				int jallalorPoints = (ngc.getGameRules().isAlwaysScoreJallalor() ? i3 * 20 : 0);
				// Bet points are floored at 162, so an 80 bet scores 162, which rounding turns
				// into 160 before the coefficient.
				return roundPoints(Math.max(162, ccgc.getBet().getPointValue(ngc.getGameRules().isRoundBet())), ngc.getGameRules().isRoundPoints(), ngc.getGameRules().isRound170Points(), false) * coeff + jallalorPoints;
			} else {
				if (scoreOnlyActualPoints) {
					// The base is 500 only when the jallalor threshold is 3 and the bet value is
					// -250 or lower, else 162. Belotes are added after the coefficient, so they
					// are not multiplied.
					int basePoints = (ccgc.getJallalorThreshold() == 3 && ccgc.getBet() != null && ccgc.getBet().getValue() <= -250 ? 500 : 162);
					int jallalorPoints = i3 * 20;
					return roundPoints(basePoints + i1 + i2, ngc.getGameRules().isRoundPoints(), ngc.getGameRules().isRound170Points(), false) * coeff + jallalorPoints;
				} else {
					int betPoints = ccgc.getBet().getPointValue(ngc.getGameRules().isRoundBet());
					// The bet points are dropped when challengers score only 160. Because the sum
					// is multiplied as a whole, everything the base solo result holds is
					// multiplied too.
					int countedBetPoints = (ngc.getGameRules().isChallengersScoreOnly160() ? 0 : betPoints);
					int soloPoints = super.computeSoloPoints(ngc, i1, i2, i3);
					return (countedBetPoints + soloPoints) * coeff;
				}
			}
		}
	}

	@Override
	public final int computeCapotPoints(GameContext ngc, int i1, int i2, int i3,
			int i4, int i5) {
		if (!(ngc instanceof CoincheGameContext))
			throw new RuntimeException("Not a coinche context object");
		CoincheGameContext ccgc = (CoincheGameContext)ngc;
		boolean scoreOnlyBetPoints = ngc.getGameRules().isScoreOnlyBetPoints();
		boolean scoreOnlyActualPoints = ngc.getGameRules().isScoreOnlyActualPoints();
		boolean stephanoiseCoinch = ngc.getGameRules().isStephanoiseCoinch();
		int coeff = 1;
		if (ccgc.hasOverCoincherPlayer())
			coeff = ngc.getGameRules().getOverCoinchCoeff();
		else
			if (ccgc.hasCoincherPlayer())
				coeff = ngc.getGameRules().getCoinchCoeff();
		if (stephanoiseCoinch) {
			int betPoints = ccgc.getBet().getPointValue(true);
			if (betPoints == 80)
				betPoints = 82;
			if (ccgc.getBet().getColor() == 5)
				betPoints *= 2;
			// When the base class finds the empty-hand bonus, i1 becomes 250 before either formula
			// below uses it.
			i1 = (super.isEmptyHandBonusEligible(ccgc, i1, i2) ? 250 : i1);
			if (ccgc.hasCoincherPlayer()) {
				i5 *= 20;
				boolean roundPoints = ngc.getGameRules().isRoundPoints();
				// Here i1 is floored at 160 and only the bet points take the coefficient. Bet 100,
				// coefficient 2, i1 250, extras 0 and 20, and one jallalor give 20 + 200 + 250 + 0
				// + 20 = 490.
				return roundToTens(i5 + (betPoints * coeff + Math.max(i1, 160) + i3 + i4), roundPoints);
			}
			// Without a coincher no coefficient applies and i4 is left out.
			return roundToTens(i5 * 20 + (i1 + betPoints + i3), ngc.getGameRules().isRoundPoints());
		}
		if (scoreOnlyBetPoints) {
			// From here i1 holds the bet points, so the generale and empty-hand checks below
			// receive the bet points as i1.
			i1 = ccgc.getBet().getPointValue(ngc.getGameRules().isRoundBet());
			if (ngc.getGameRules().isCoinchCountFullNotAnnounced())
				i1 = (super.isGenerale(ccgc, i1, i2) ? 500 + (ngc.getGameRules().isRoundPoints() ? 0 : 2) : (super.isEmptyHandBonusEligible(ccgc, i1, i2) ? 250 + (ngc.getGameRules().isRoundPoints() ? 0 : 2) : i1));
			i1 = i1 * coeff + (ngc.getGameRules().isAlwaysScoreJallalor() ? i5 * 20 : 0);
			return i1;
		}
		if (scoreOnlyActualPoints) {
			// With a jallalor threshold of 3, this class's bet-value empty-hand test gives 500
			// before the base test can give 250. Otherwise the count-full rule gives 502 or 252.
			if (ccgc.getJallalorThreshold() == 3)
				i1 = (isEmptyHandBonusEligible(ccgc, i1, i2) ? 500 : (super.isEmptyHandBonusEligible(ccgc, i1, i2) ? 250 : i1));
			else if (ngc.getGameRules().isCoinchCountFullNotAnnounced())
				i1 = (super.isGenerale(ccgc, i1, i2) ? 502 : (super.isEmptyHandBonusEligible(ccgc, i1, i2) ? 252 : i1));
			// Under a coinche, i2 is zeroed and i4 joins i3, and the whole base capot result is
			// then multiplied.
			int capotPoints = super.computeCapotPoints(ngc, i1, (coeff != 1 ? 0 : i2), (coeff == 1 ? i3 : i3 + i4), 0, i5);
			return capotPoints * coeff;
		}
		{
			// A generale sets i1 to 502. An empty hand gives 252, which roundPoints lowers to 250
			// when rounding is on.
			if (super.isGenerale(ccgc, i1, i2))
				i1 = 502;
			else if (super.isEmptyHandBonusEligible(ccgc, i1, i2))
				i1 = roundPoints(252, ngc.getGameRules().isRoundPoints(), ngc.getGameRules().isRound170Points(), true);
			int addedPoints = (coeff == 1 ? i3 : i3 + i4);
			// The bet points join the base capot points before the coefficient, so both are
			// multiplied.
			return (ccgc.getBet().getPointValue(ngc.getGameRules().isRoundBet()) + super.computeCapotPoints(ngc, i1, i2, addedPoints, 0, i5)) * coeff;
		}
	}
}
