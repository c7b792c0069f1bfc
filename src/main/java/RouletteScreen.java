/*
 * Runs a roulette round on a MIDP Graphics canvas: each player's chips slide onto a six-field
 * board, a ball circles the wheel, three neighbouring pockets are revealed as cards, and stakes
 * are then settled one player at a time. update drives a state machine held in GameState (states 1
 * to 7). It subtracts a per-state step from GameState.stateTimer and acts when the timer runs out.
 * paint draws every element by blending positions with that same timer. All fields are static and
 * shared by update, paint and the public entry points, so initialize must run first, and the board
 * geometry set by layoutBoard feeds the chip positions.
 */
import javax.microedition.lcdui.Graphics;

public final class RouletteScreen {
    /**
     * The 37 pockets in wheel order, starting at 0. matchesBet and the card colours in paint use a
     * pocket's index parity here, not the number itself.
     */
    private static int[] wheelOrder = {
        0, 32, 15, 19, 4, 21, 2, 25, 17, 34, 6, 27, 13, 36, 11, 30, 8, 23, 10,
        5, 24, 16, 33, 1, 20, 14, 31, 9, 22, 18, 29, 7, 28, 12, 35, 3, 26
    };

    /**
     * Amount subtracted from GameState.stateTimer on each update, indexed by state. The animations
     * in update and paint treat 500 as the full span of a state's timer, so state 2 (step 120)
     * takes about five updates and state 3 (step 50) about ten.
     */
    private static int[] stateDurations = { 0, 60, 120, 50, 100, 100, 80, 100 };
    /**
     * The three revealed numbers: the pocket before, at and after the spin result. -1 means no
     * card is drawn.
     */
    private static int[] shownNumbers;
    /**
     * Stake values, indexed by player and then by stake (up to 3 per player). 0 means the stake is
     * empty; settlement also zeroes a stake once it is paid.
     */
    private static int[][] betAmounts;
    private static int[][] betTypes;
    /**
     * Per stake: field slot, target and current coordinates. paint draws a chip at
     * current*(500-t)/500 + target*t/500, so it sits at target when the timer starts and reaches
     * current as the timer runs out.
     */
    private static int[][][] chipPositions;

    // Indices into each chip's position record; index 0 holds the chip's slot on its bet field.
    private static int targetX = 1;
    private static int targetY = 2;
    private static int currentX = 3;
    private static int currentY = 4;
    private static int positionFieldCount = 5;

    /**
     * True for a nonzero stake whose field does not match the selected number; such a stake is
     * added to GameState.roundPayout in state 6 and other stakes are subtracted.
     */
    private static boolean[][] betWon;
    /**
     * Chips on each of the six fields; a field holds at most 4, laid out as a 2x2 grid.
     */
    private static int[] slotUsage;
    /**
     * Number the stakes are judged against: the middle card after a spin, or a side card after
     * moveSelection. -1 before any spin, and with -1 no bet type matches.
     */
    private static int selectedNumber;
    private static int cursor;
    private static int wheelPosition;
    private static int lastSpin;
    private static int ballOffsetX;
    private static int ballOffsetY;
    private static int nudgeSlide;
    private static int ballAngle;
    private static int ballRadius;
    private static int bounceCount;
    private static int wheelSpriteId;
    private static int wheelFrame;
    private static int bounceTimer;
    private static int boardX;
    private static int boardY;
    private static int boardWidth;
    private static int boardHeight;
    private static int wheelY;
    /**
     * Bet field to blink, 1-based (field index plus one); 0 highlights none.
     */
    public static int highlightedBet;
    private static boolean bounceSoundPlayed;

    /**
     * Sizes every per-player array from GameState.betCount, so betCount must be set before this
     * runs. It then starts the first round through resetRound.
     */
    public static void initialize() {
        ChipRenderer.setup(1);
        GameState.chips = 100;
        betAmounts = new int[GameState.betCount][3];
        betTypes = new int[GameState.betCount][3];
        chipPositions = new int[GameState.betCount][3][positionFieldCount];
        betWon = new boolean[GameState.betCount][3];
        slotUsage = new int[6];
        shownNumbers = new int[3];
        resetRound();
    }

    /**
     * Stacks three rows top to bottom: player chip sprites, the board, then the wheel. Each gap
     * gets a sixth of the spare height (spare*2/12). For example, a spare of 60 adds 10 pixels to
     * each gap.
     */
    public static void layoutBoard() {
        // Vertical space left after the fixed sprites, shared out as gaps between the rows.
        int spare = SpriteRenderer.screenHeight - SpriteRenderer.spriteHeight(28)
            - 2 * 3 - SpriteRenderer.spriteHeight(34)
            - 2 * 3 - SpriteRenderer.spriteHeight(40)
            - 2 * 12 - SpriteRenderer.spriteHeight(44);
        for (int i = 0; i < GameState.betCount; i++) {
            ChipRenderer.chipY[i] = SpriteRenderer.spriteHeight(28) + 6 + spare * 2 / 12;
        }
        boardWidth = SpriteRenderer.spriteWidth(40);
        boardHeight = SpriteRenderer.spriteHeight(40);
        boardX = SpriteRenderer.screenWidth / 2 - boardWidth / 2;
        // The board starts below the chip row, using the chip sprite height plus the fixed gap and
        // the spare share.
        boardY = ChipRenderer.chipY[0] + SpriteRenderer.spriteHeight(34) + 6 + spare * 2 / 12;
        wheelY = boardY + boardHeight + 24 + spare * 2 / 12;
        // The wheel row is also where paint places the number cards (rowY + 36 is their centre
        // line).
        ChipRenderer.rowY = wheelY;
    }

    /**
     * Marks every stake empty: type -1, slot -1, amounts 0, positions zeroed and no win flag.
     */
    private static void clearBets() {
        for (int i = 0; i < GameState.betCount; i++) {
            for (int j = 0; j < 3; j++) {
                betAmounts[i][j] = 0;
                betTypes[i][j] = -1;
                chipPositions[i][j][0] = -1;
                chipPositions[i][j][targetX] = 0;
                chipPositions[i][j][targetY] = 0;
                chipPositions[i][j][currentX] = 0;
                chipPositions[i][j][currentY] = 0;
                betWon[i][j] = false;
            }
        }
    }

    /**
     * Puts everything back to the start of a round and re-enters state 1, where update waits and
     * then spins the wheel animation.
     */
    private static void resetRound() {
        clearBets();
        for (int i = 0; i < GameState.betCount; i++) {
            for (int j = 0; j < 3; j++) {
                shownNumbers[j] = -1;
            }
            for (int j = 0; j < 6; j++) {
                slotUsage[j] = 0;
            }
        }
        selectedNumber = -1;
        cursor = 1;
        wheelSpriteId = 42;
        wheelFrame = 0;
        bounceCount = 0;
        bounceTimer = 0;
        ballRadius = 0;
        ballAngle = 0;
        bounceSoundPlayed = false;
        GameState.setState(1, 0);
    }

    /**
     * dir 0, 1 or 2 picks the left, middle or right card. Moving left or right also shifts
     * wheelPosition by one pocket and sets the slide to the card spacing of 54 pixels. State 5
     * then animates the ball to that card before settlement starts.
     */
    public static void moveSelection(int dir) {
        cursor = dir;
        selectedNumber = shownNumbers[cursor];
        if (dir == 0) {
            // Adding 37 before the modulo keeps the value non-negative when wheelPosition is 0,
            // giving 36.
            wheelPosition = (wheelPosition + 37 - 1) % 37;
            nudgeSlide = -54;
        }
        if (dir == 2) {
            wheelPosition = (wheelPosition + 37 + 1) % 37;
            nudgeSlide = 54;
        }
        GameState.setState(5, 0);
        GameState.resultShown = false;
        ballRadius = 0;
    }

    /**
     * Settles against the middle card at once, with no state 5 slide, by starting nextBet from the
     * first player.
     */
    public static void resetSelection() {
        cursor = 1;
        selectedNumber = shownNumbers[cursor];
        GameState.resultShown = false;
        GameState.currentBet = 0;
        nextBet();
        ballRadius = 0;
    }

    /**
     * Chooses how much one player stakes and on which fields. The stake size comes from a payout
     * table entry plus the player count, with a random share and GameState.opponentBonus added on
     * top. Each stake's board slot goes in current and the player's chip sprite goes in target, so
     * state 2 draws the chip sliding from the player to the board.
     */
    private static void placeBetChips(int playerIndex) {
        int payoutRow = BetTable.entries[GameState.betIndices[playerIndex]][0] - 100;
        int payoutPerBet = PayoutTable.payouts[payoutRow][25];
        // Worked example: chipCost 5 with betCount 3 gives a target of 5 + 10 + 6 = 21; the count
        // is then a random share of 21 times 2/3, plus 7, plus the bonus.
        int chipCost = payoutPerBet / 20;
        int enemyChipTarget = chipCost + 10 + (GameState.betCount - 1) * 3;
        int enemyChipCount = MathUtil.random(enemyChipTarget) * 2 / 3 + enemyChipTarget / 3 + GameState.opponentBonus;
        boolean[] slotUsed = new boolean[6];
        int chipIndex = 0;
        for (int i = 0; i < 6; i++) {
            slotUsed[i] = false;
        }

        int betType;
        // The first field is any one with a free slot among its 4.
        do {
            betType = MathUtil.random(6);
        } while (slotUsage[betType] >= 4);

        // Greedy split into 20, 10, 5, 2 and 1 chips, at most three stakes. A count of 15 becomes
        // 10 and 5; a count of 75 becomes 20, 20, 20, and the remaining 15 is not staked.
        while (chipIndex < 3 && enemyChipCount > 0) {
            int chipValue;
            if (enemyChipCount >= 20) {
                chipValue = 20;
            } else if (enemyChipCount >= 10) {
                chipValue = 10;
            } else if (enemyChipCount >= 5) {
                chipValue = 5;
            } else if (enemyChipCount >= 2) {
                chipValue = 2;
            } else {
                chipValue = 1;
            }

            betAmounts[playerIndex][chipIndex] = chipValue;
            betTypes[playerIndex][chipIndex] = betType;
            // The stake takes the field's next free slot, 0 to 3.
            chipPositions[playerIndex][chipIndex][0] = slotUsage[betType];
            slotUsage[betType]++;
            slotUsed[betType] = true;

            int cellWidth = boardWidth / 9;
            int cellHeight = boardHeight / 6;
            // Fields form 3 columns (betType / 2) by 2 rows (betType % 2), matching the highlight
            // grid in paint. Slots 0 to 3 then step one ninth of the width across and one sixth of
            // the height down. With boardWidth 216, field 2 slot 1 lands at x = 24 + 72 + 24 =
            // 120.
            int pieceX = cellWidth + boardWidth / 3 * (betType / 2);
            int pieceY = cellHeight + boardHeight / 2 * (betType % 2);
            int piecePosition = chipPositions[playerIndex][chipIndex][0];
            int offsetX = pieceX + piecePosition % 2 * boardWidth / 9;
            int offsetY = pieceY + piecePosition / 2 * boardHeight / 6;
            chipPositions[playerIndex][chipIndex][currentX] = offsetX + boardX;
            chipPositions[playerIndex][chipIndex][currentY] = offsetY + boardY;
            // Starting point is the centre of this player's chip sprite (sprite 34 gives the
            // size).
            chipPositions[playerIndex][chipIndex][targetX] = ChipRenderer.chipX[playerIndex] + SpriteRenderer.spriteWidth(34) / 2;
            chipPositions[playerIndex][chipIndex][targetY] = ChipRenderer.chipY[playerIndex] + SpriteRenderer.spriteHeight(34) / 2;

            enemyChipCount -= chipValue;
            chipIndex++;
            // Switch to a bet type from a different pair of fields when risking more or when the field is full.
            if ((MathUtil.random(100) < GameState.riskLevels[playerIndex] || slotUsage[betType] >= 4)
                && enemyChipCount > 0
                && chipIndex < 3) {
                // The new type must come from a column where this player has no chip yet. This
                // means a player never stakes both halves of one pair, such as both even and odd.
                do {
                    betType = MathUtil.random(6);
                } while (slotUsed[betType / 2 * 2]
                    || slotUsed[betType / 2 * 2 + 1]
                    || slotUsage[betType] >= 4);
            }
        }
    }

    /**
     * Field 0 wins on 1 to 18, field 1 on 19 to 36, field 2 on even and field 3 on odd numbers.
     * Field 4 wins on pockets at odd indices of wheelOrder and field 5 on even indices, the
     * parities paint colours red and black. Zero matches nothing. A negative number also matches
     * nothing, since Java's -1 % 2 is -1.
     */
    private static boolean matchesBet(int betIndex, int number) {
        boolean odd = false;
        boolean even = false;
        boolean won = false;

        if (number > 0) {
            for (int i = 0; i < wheelOrder.length; i++) {
                if (number == wheelOrder[i]) {
                    if (i % 2 == 1) {
                        odd = true;
                    } else {
                        even = true;
                    }
                }
            }
        }

        if (betIndex == 0 && number <= 18 && number > 0) {
            won = true;
        }
        if (betIndex == 1 && number > 18) {
            won = true;
        }
        if (betIndex == 2 && number % 2 == 0) {
            won = true;
        }
        if (betIndex == 3 && number % 2 == 1) {
            won = true;
        }
        if (betIndex == 4 && odd) {
            won = true;
        }
        if (betIndex == 5 && even) {
            won = true;
        }
        // Needed because 0 % 2 == 0 would otherwise let the even field win on zero.
        if (number == 0) {
            won = false;
        }
        return won;
    }

    /**
     * Prepares settlement for player GameState.currentBet. Unmatched stakes are aimed at the ball
     * position under the cards, and matched ones are aimed back at the player's sprite; state 6
     * then animates both. Once every player is done, the board is cleared and state 7 slides the
     * cards away.
     */
    private static void nextBet() {
        if (GameState.currentBet < GameState.betCount) {
            for (int i = 0; i < 3; i++) {
                betWon[GameState.currentBet][i] = false;
                if (betAmounts[GameState.currentBet][i] > 0 && !matchesBet(betTypes[GameState.currentBet][i], selectedNumber)) {
                    betWon[GameState.currentBet][i] = true;
                }
                if (betWon[GameState.currentBet][i]) {
                    // Uses ballOffsetX so the chips head for the card the ball ended on after a
                    // nudge.
                    chipPositions[GameState.currentBet][i][currentX] = SpriteRenderer.screenWidth / 2 + ballOffsetX;
                    chipPositions[GameState.currentBet][i][currentY] = ChipRenderer.rowY + 24;
                } else {
                    chipPositions[GameState.currentBet][i][currentX] = ChipRenderer.chipX[GameState.currentBet] + SpriteRenderer.spriteWidth(34) / 2;
                    chipPositions[GameState.currentBet][i][currentY] = ChipRenderer.chipY[GameState.currentBet] + SpriteRenderer.spriteHeight(34) / 2;
                }
            }
            GameState.setState(6, GameState.currentBet);
            return;
        }
        clearBets();
        GameState.setState(7, 0);
    }

    /**
     * Does nothing while GameState.spinning is false, which is the case from the end of state 4
     * until something sets spinning again.
     */
    public static void update() {
        if (!GameState.spinning) {
            return;
        }
        // Animate while the state's timer runs, then move on when it expires.
        GameState.stateTimer -= stateDurations[GameState.state];
        if (GameState.stateTimer > 0) {
            switch (GameState.state) {
                case 1:
                    // The first half of state 1 is a pause. The sound plays once per round,
                    // guarded by bounceSoundPlayed, which resetRound clears.
                    if (GameState.stateTimer < 250) {
                        if (!bounceSoundPlayed) {
                            bounceSoundPlayed = true;
                            SoundPlayer.play(18);
                        }
                        highlightedBet = 0;
                        // Wheel frames alternate every update for the first four flips. After that
                        // the reset delay of 2 makes them alternate every second update.
                        bounceTimer--;
                        if (bounceTimer <= 0) {
                            int bounceDelay = bounceCount / 2;
                            if (bounceDelay >= 2) {
                                bounceDelay = 2;
                            }
                            bounceTimer = bounceDelay;
                            bounceCount++;
                            wheelFrame = bounceCount % 2;
                            wheelSpriteId = 43;
                        }
                        // 1536/500 makes the ball circle three turns of 512 per 500 timer units.
                        // The radius shrinks from 9500 at t=250 to 9000.
                        ballAngle = GameState.stateTimer * 1536 / 500 % 512;
                        ballRadius = 9000 + GameState.stateTimer * 1000 / 500;
                    }
                    break;
                case 2:
                    bounceTimer--;
                    if (bounceTimer <= 0) {
                        bounceTimer = 1;
                        bounceCount++;
                        wheelFrame = bounceCount % 2;
                        wheelSpriteId = 43;
                    }
                    // One turn per 500 timer units at a fixed radius of 9000. State 3 below
                    // spirals the radius from 9000 down to 7000.
                    ballAngle = GameState.stateTimer * 512 / 500 % 512;
                    ballRadius = 9000;
                    break;
                case 3:
                    bounceTimer--;
                    if (bounceTimer <= 0) {
                        bounceTimer = 1;
                        bounceCount++;
                        wheelFrame = bounceCount % 2;
                        wheelSpriteId = 43;
                    }
                    ballAngle = GameState.stateTimer * 512 / 500 % 512;
                    ballRadius = 7000 + GameState.stateTimer * 2000 / 500;
                    break;
                case 4:
                    // Ball on the cards drops in from (108, 72) to the middle card as the timer
                    // runs down.
                    ballOffsetX = 108 * GameState.stateTimer / 500;
                    ballOffsetY = 72 * GameState.stateTimer / 500;
                    break;
                case 5:
                    // The ball slides from the middle card toward nudgeSlide, rising during the
                    // first third of the timer and falling during the last. For example, t=400
                    // gives a height of 21. Between t=333 and t=166 it keeps its last height.
                    ballOffsetX = nudgeSlide * (500 - GameState.stateTimer) / 500;
                    if (GameState.stateTimer > 333) {
                        ballOffsetY = 108 * (500 - GameState.stateTimer) / 500;
                    }
                    if (GameState.stateTimer < 166) {
                        ballOffsetY = 108 * GameState.stateTimer / 500;
                    }
                    break;
                default:
                    break;
            }
        }

        if (GameState.stateTimer <= 0) {
            switch (GameState.state) {
                case 1:
                    // Chip placement starts with player 0; state 2 expiry then walks the remaining
                    // players.
                    GameState.currentBet = 0;
                    placeBetChips(0);
                    GameState.setState(2, 0);
                    break;
                case 2:
                    // Pins the finished player's chips to the board by making target equal
                    // current, so later blends leave them still.
                    for (int j = 0; j < 3; j++) {
                        chipPositions[GameState.currentBet][j][targetX] = chipPositions[GameState.currentBet][j][currentX];
                        chipPositions[GameState.currentBet][j][targetY] = chipPositions[GameState.currentBet][j][currentY];
                    }
                    // placeBetChips reads GameState.currentBet after setState(2, currentBet + 1),
                    // so these two calls must stay in this order.
                    if (GameState.currentBet < GameState.betCount - 1) {
                        GameState.setState(2, GameState.currentBet + 1);
                        placeBetChips(GameState.currentBet);
                    } else {
                        GameState.setState(3, 0);
                    }
                    break;
                case 3:
                    // Picks the result pocket. The cards show its two neighbours too, and lastSpin
                    // keeps the index so card colours stay fixed when moveSelection later shifts
                    // wheelPosition.
                    wheelPosition = MathUtil.random(37);
                    lastSpin = wheelPosition;
                    shownNumbers[0] = wheelOrder[(wheelPosition + 36) % 37];
                    shownNumbers[1] = wheelOrder[(wheelPosition + 37) % 37];
                    shownNumbers[2] = wheelOrder[(wheelPosition + 38) % 37];
                    selectedNumber = shownNumbers[1];
                    wheelSpriteId = 42;
                    wheelFrame = 0;
                    ballAngle = 0;
                    ballRadius = 7000;
                    // Ball angle depends on the pocket's index parity, the same parity that sets
                    // the card colour.
                    if (wheelPosition % 2 == 1) {
                        ballAngle = 492;
                    }
                    GameState.setState(4, 0);
                    break;
                case 4:
                    // Finds whether every placed chip sits on one single field; only then are the
                    // one-time flags checked and a result played.
                    int occupiedFields = 0;
                    int chosenBetType = 0;
                    for (int k = 0; k < 6; k++) {
                        if (slotUsage[k] > 0) {
                            occupiedFields++;
                            chosenBetType = k;
                        }
                    }
                    if (occupiedFields == 1) {
                        if (!GameFlags.isSet(32768) && matchesBet(chosenBetType, selectedNumber)) {
                            GameFlags.setFlag(32768);
                            GameState.playResult(15);
                        }
                        if (!GameFlags.isSet(16384) && !matchesBet(chosenBetType, selectedNumber)) {
                            GameFlags.setFlag(16384);
                            GameState.playResult(14);
                        }
                    }
                    ballOffsetY = 0;
                    ballOffsetX = 0;
                    // Ends the spin. From here on, update idles and waits for moveSelection or
                    // resetSelection to start settlement.
                    GameState.spinning = false;
                    GameState.resultShown = true;
                    GameState.overlayValue = GameState.roundPayout;
                    break;
                case 5:
                    ballOffsetX = nudgeSlide;
                    ballOffsetY = 0;
                    GameState.currentBet = 0;
                    nextBet();
                    break;
                case 6:
                    // Applies each nonzero stake to roundPayout once, then zeroes it so paint
                    // stops drawing it.
                    for (int j = 0; j < 3; j++) {
                        if (betAmounts[GameState.currentBet][j] > 0) {
                            if (betWon[GameState.currentBet][j]) {
                                GameState.roundPayout += betAmounts[GameState.currentBet][j];
                            }
                            if (!betWon[GameState.currentBet][j]) {
                                GameState.roundPayout -= betAmounts[GameState.currentBet][j];
                            }
                            betAmounts[GameState.currentBet][j] = 0;
                        }
                    }
                    // Advances to the next player; nextBet moves to state 7 after the last one.
                    GameState.currentBet++;
                    nextBet();
                    break;
                case 7:
                    // Hides the wheel ball, counts the round and restarts at state 1.
                    ballRadius = 0;
                    GameState.roundCount++;
                    resetRound();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws back to front: field highlights, the board, the wheel and ball, the chips, the number
     * cards with their ball, then the payout overlay.
     */
    public static void paint(Graphics g) {
        int tableCenter = (ChipRenderer.tableLeft + ChipRenderer.tableRight) / 2;
        int numberY = ChipRenderer.rowY + 36;

        // Highlights every field that matches the selected number. The field in highlightedBet
        // blinks, driven by frameCounter or by blinkOn being false. The board sprite is drawn
        // after the highlights, on top of them.
        for (int col = 0; col < 3; col++) {
            for (int row = 0; row < 2; row++) {
                if (matchesBet(col * 2 + row, selectedNumber)
                    || highlightedBet == 1 + col * 2 + row && GameState.frameCounter % 6 >= 3
                    || highlightedBet == 1 + col * 2 + row && !GameState.blinkOn) {
                    SpriteRenderer.drawSprite(g, boardX + col * 24 * 6 / 2, boardY + row * 24 * 6 / 2, 41);
                }
            }
        }

        SpriteRenderer.drawSprite(g, boardX, boardY, 40);
        SpriteRenderer.drawSprite(g, SpriteRenderer.screenWidth / 2, wheelY, wheelSpriteId, wheelFrame, Graphics.HCENTER | Graphics.TOP);

        int spinCenterX = SpriteRenderer.screenWidth / 2;
        int spinCenterY = wheelY + SpriteRenderer.spriteHeight(wheelSpriteId) / 2;
        // Ball distance scales with ballRadius / 100 (90 at a radius of 9000). Nothing is drawn at
        // radius 0, which resetRound, resetSelection and moveSelection set.
        int orbitFactor = ballRadius / 100;
        int ballX = MathUtil.cos(ballAngle) * 66 * orbitFactor / 6553600;
        int ballY = -MathUtil.sin(ballAngle) * 66 * orbitFactor / 6553600;
        if (ballRadius > 0) {
            SpriteRenderer.drawSprite(g, spinCenterX + ballX, spinCenterY + ballY, 16, 0, Graphics.HCENTER | Graphics.VCENTER);
        }

        for (int bet = 0; bet < GameState.betCount; bet++) {
            SpriteRenderer.drawSprite(g, ChipRenderer.chipX[bet], ChipRenderer.chipY[bet], bet + 34, 0, Graphics.LEFT | Graphics.TOP);
            for (int stake = 0; stake < 3; stake++) {
                if (betAmounts[bet][stake] > 0 && betTypes[bet][stake] >= 0) {
                    boolean show = true;
                    // After a result, matching chips blink on half of every ten-frame cycle;
                    // unmatched chips stay visible.
                    if (GameState.resultShown && selectedNumber > 0 && GameState.frameCounter % 10 >= 5) {
                        show = false;
                        if (!matchesBet(betTypes[bet][stake], selectedNumber)) {
                            show = true;
                        }
                    }

                    if (!show) {
                        continue;
                    }

                    // A matched stake of the player being settled is drawn twice: one chip returns
                    // from the board to the player, and a second chip travels from the card row to
                    // the player, offset by 12 pixels per stake.
                    if (GameState.state == 6 && matchesBet(betTypes[bet][stake], selectedNumber) && GameState.currentBet == bet) {
                        int winX = (chipPositions[bet][stake][currentX] * (500 - GameState.stateTimer) + chipPositions[bet][stake][targetX] * GameState.stateTimer) / 500;
                        int winY = (chipPositions[bet][stake][currentY] * (500 - GameState.stateTimer) + chipPositions[bet][stake][targetY] * GameState.stateTimer) / 500;
                        ChipRenderer.drawChip(g, winX, winY, betAmounts[bet][stake], bet);
                        int slotOffset = (stake - 1) * 12;
                        winX = ((chipPositions[bet][stake][currentX] + slotOffset) * (500 - GameState.stateTimer)
                            + (tableCenter + slotOffset) * GameState.stateTimer) / 500;
                        winY = (chipPositions[bet][stake][currentY] * (500 - GameState.stateTimer) + numberY * GameState.stateTimer) / 500;
                        ChipRenderer.drawChip(g, winX, winY, betAmounts[bet][stake], bet);
                    } else {
                        // All other stakes use the plain blend from target to current: they slide
                        // onto the board in state 2, slide toward the ball in state 6, and stay
                        // put otherwise.
                        int normalX = (chipPositions[bet][stake][currentX] * (500 - GameState.stateTimer) + chipPositions[bet][stake][targetX] * GameState.stateTimer) / 500;
                        int normalY = (chipPositions[bet][stake][currentY] * (500 - GameState.stateTimer) + chipPositions[bet][stake][targetY] * GameState.stateTimer) / 500;
                        ChipRenderer.drawChip(g, normalX, normalY, betAmounts[bet][stake], bet);
                    }
                }
            }
        }

        // The cards start half a screen low and rise in state 4, then sink by the same distance in
        // state 7.
        int slideY = 0;
        int cardOffsetX = -54;
        if (GameState.state == 4) {
            slideY = SpriteRenderer.screenHeight / 2 * GameState.stateTimer / 500;
        }
        if (GameState.state == 7) {
            slideY = SpriteRenderer.screenHeight / 2 * (500 - GameState.stateTimer) / 500;
        }

        for (int card = 0; card < 3; card++) {
            if (shownNumbers[card] == -1) {
                continue;
            }
            // Rebuilds the card's wheel index from lastSpin the same way state 3 filled
            // shownNumbers. Zero is green, even indices are black and odd indices are red.
            int wheelIndex = (lastSpin + 36 + card) % 37;
            if (shownNumbers[card] == 0) {
                g.setColor(0x008000);
            } else if (wheelIndex % 2 == 0) {
                g.setColor(0x000000);
            } else {
                g.setColor(0xFF0000);
            }
            g.fillRect(tableCenter + cardOffsetX - 27, numberY - 36 + slideY, 54, 72);
            SpriteRenderer.drawNumber(g, tableCenter + cardOffsetX, numberY - 21 + slideY, shownNumbers[card], Graphics.HCENTER | Graphics.VCENTER, 64);
            int extraHeight = 0;
            // The middle card's label area extends 24 pixels higher than the side cards'.
            if (card == 1) {
                extraHeight = 24;
            }
            LabelRenderer.drawLabel(LabelRenderer.labelBase + card, tableCenter + cardOffsetX - 27, numberY - 36 + slideY - extraHeight, 54, 72 + extraHeight);
            cardOffsetX += 54;
        }

        // The card-row ball is clipped to sprite 44's box. Sprite 46 stays at the base height
        // while sprite 45 is lifted by ballOffsetY.
        if (shownNumbers[0] != -1) {
            g.setClip(tableCenter - SpriteRenderer.spriteWidth(44) / 2, numberY + slideY - SpriteRenderer.spriteHeight(44) / 2,
                SpriteRenderer.spriteWidth(44), SpriteRenderer.spriteHeight(44));
            SpriteRenderer.drawSprite(g, tableCenter, numberY + slideY, 44, 0, Graphics.HCENTER | Graphics.VCENTER);
            SpriteRenderer.drawSprite(g, tableCenter + ballOffsetX, numberY + 12 + slideY, 46, 0, Graphics.HCENTER | Graphics.VCENTER);
            SpriteRenderer.drawSprite(g, tableCenter + ballOffsetX, numberY - ballOffsetY + 12 + slideY, 45, 0, Graphics.HCENTER | Graphics.VCENTER);
            SpriteRenderer.resetClip(g);
        }

        // Shows the round payout as a stack of overlayValue / 10 chips over the board centre, but
        // only when the value is positive.
        if (GameState.resultShown && GameState.overlayValue > 0 && GameState.showOverlay) {
            SpriteRenderer.drawSprite(g, SpriteRenderer.screenWidth / 2, boardY + boardHeight / 2, 57, 0, Graphics.HCENTER | Graphics.VCENTER);
            ChipRenderer.drawChipStack(g, SpriteRenderer.screenWidth / 2, boardY + boardHeight / 2, GameState.overlayValue / 10);
        }
    }
}
