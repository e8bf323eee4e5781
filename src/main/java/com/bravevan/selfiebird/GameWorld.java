/*
 * Runs one level of a vertical climbing game. The constructor builds fixed pools of shots and
 * burst effects. loadObjects then reads the level's stored records into typed object lists and
 * seats friend birds taken from the shared FriendsScreen list. Each update call takes one of three
 * paths: the finish sequence once the top is reached, a two-second stun after a life is lost, or
 * normal play, which moves objects, resolves collisions, raises score and goal counters, and can
 * freeze play for a four-second one-shot tutorial pause. PlayScreen.score is read as the current
 * level number throughout, and scratch fields such as index, count and platform are shared by
 * every method, so a helper that reuses them must not run inside a loop that still needs them.
 * generateLevels separately writes random layouts for levels 1 to 100 in the record format the
 * loader reads.
 */
package com.bravevan.selfiebird;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.game.engine.framework.math.OverlapTester;
import com.game.engine.framework.math.Vector2;

/**
 * Three static fields outlive any single GameWorld: levelHeight is rewritten by loading and by
 * generateLevels, gravity is shared, and lives keeps its value from one world to the next.
 */
public final class GameWorld {
    /**
     * Top of the climb: checkLanding ends the level once the bird rises above levelHeight - 4. The
     * type-17 record sets it during loading, so this starting value holds only until a level is
     * loaded.
     */
    public static float levelHeight = 360.0F;
    /**
     * In this class only airborne cursors use gravity. Each update adds gravity times deltaTime to
     * their velocity, so a shot loses 17 units per second of upward speed every second.
     */
    public static final Vector2 gravity = new Vector2(0.0F, -17.0F);
    /**
     * -1 means no count has been set yet, and the constructor then starts at 3. Each hit or fall
     * takes one, and hits taken at 0 or below push it negative.
     */
    public static int lives = -1;
    /**
     * Counts 0.1-second steps of the stun animation; it is reset to 0 when a stun begins.
     */
    public int frame;
    /**
     * Height of the last milestone burst, always a multiple of 50.
     */
    int milestone;
    /**
     * Goal progress counters. loadObjects zeroes them and checkLanding compares them with the goal
     * arrays. coinCount grows from tokens by their lane and from passed friend birds; monsterCount
     * from feeding a Cloud3 while hitCount is set; birdCount from shooting a TimedSprite;
     * pearlCount from shooting a Coin or passing one while boosted; rocketCount from each Bonus.
     * Passing a friend with moveTimer 2 can lower one of them again.
     */
    public int coinCount;
    public int monsterCount;
    public int birdCount;
    public int pearlCount;
    public int rocketCount;
    /**
     * Caption read from storage for this level. An unplaced friend entry with this caption is
     * seated last, with moveTimer 4. It stays empty when no friends are seated, and no rival is
     * seated when it is one character or shorter.
     */
    String rivalCaption;
    /**
     * Scratch references reused as loop variables by several methods. Between calls they hold
     * whatever the last loop left and carry no meaning.
     */
    private BirdPlayer friend;
    private Cloud2 cloud2;
    private WideSprite wide;
    /**
     * Set to 1 during a collision pass when the bird overlaps any checkpoint. If it stays 0, the
     * bird's hovering flag is cleared.
     */
    private int checkpointTouched;
    private Bonus bonus;
    private Pillar pillar;
    /**
     * Seconds since frame last advanced during a stun. Because frame steps every 0.1 s, a
     * two-second stun reaches about 20.
     */
    private float frameTime;
    /**
     * Gates the one-shot tutorial pauses. Each trigger needs 0 and sets 1, except the Cloud3
     * trigger at level 3, which needs 1 and sets 2, so it fires only after that level's Cloud2
     * pause. Nothing in this class sets it back to 0, so each pause fires at most once per
     * GameWorld.
     */
    private int eventFlag;
    /**
     * Seconds since the finish sequence began. Once it passes 4, result becomes 1.
     */
    private float finishTime;
    /**
     * Inner loop index over cursors, and in loadObjects the random offset for rotating the friend
     * list.
     */
    private int secondIndex;
    /**
     * Cached size of the list being walked. Every removal refreshes it so the loop bound never
     * runs past the end of the list.
     */
    private int count;
    /**
     * Cursor pool size, cached by checkCoins and checkTimedSprites before their nested loops.
     */
    private int cursorCount;
    /**
     * Set to 1 once the first idle cursor has been looked at in an update, which allows at most
     * one launch per call.
     */
    private int cursorSpawned;
    private Platform2 platform;
    private TimedSprite timed;
    private MovingSprite mover;
    private Token token;
    private Platform ledge;
    private Coin coin;
    private Bird2 bird2;
    private Cloud3 cloud;
    private BirdSprite checkpoint;
    private Pickup pickup;
    /**
     * Goal lines filled by setTaskTexts: the coin goal first, then one line per goal the level's
     * mask demands, with unused slots null. On levels 1 to 10 only tasks[0] is touched and it is
     * set to null.
     */
    public String[] tasks = new String[5];
    /**
     * Goal thresholds indexed by levelGroup, which runs 0 to 5, one group per band of fifteen
     * levels from level 11. Above level 10 the coin goal is always checked; the other four count
     * only where the level's mask row has a 1 in their column.
     */
    public final int[] coinGoals = {50, 70, 80, 90, 120, 120};
    public final int[] giftGoals = {2, 4, 5, 6, 7, 8};
    public final int[] birdGoals = {2, 4, 5, 6, 7, 8};
    public final int[] pearlGoals = {2, 4, 5, 6, 7, 8};
    public final int[] rocketGoals = {1, 2, 2, 2, 2, 2};
    /**
     * Both are set by setTaskTexts for levels above 10. levelIndex ends 0-based and selects one of
     * the fifteen levelMasks rows.
     */
    int levelGroup = 0;
    int levelIndex = 0;
    // Which of the four extra goals (feed, birds, pearls, rockets) each level variant demands
    public final int[][] levelMasks = {{1, 0, 0, 0}, {0, 1, 0, 0}, {0, 0, 1, 0}, {0, 0, 0, 1}, {1, 1, 0, 0}, {1, 0, 1, 0}, {1, 0, 0, 1}, {0, 1, 1, 0}, {0, 1, 0, 1}, {0, 0, 1, 1}, {1, 1, 1, 0}, {1, 0, 1, 1}, {1, 1, 0, 1}, {0, 1, 1, 1}, {1, 1, 1, 1}};
    /**
     * Per-level tallies used only by generateLevels to cap or guarantee each record type.
     * cloudSpawns counts type-6 (Cloud3) records and cloud2Spawns counts type-7 (Cloud2) records;
     * all are reset at the start of each generated level.
     */
    private int cloudSpawns;
    private int bonusSpawns;
    private int birdSpawns;
    private int pickupSpawns;
    private int timedSpawns;
    private int ledgeSpawns;
    private int coinSpawns;
    private int wideSpawns;
    private int cloud2Spawns;
    /**
     * Makes the finish setup run once: the first finishing update sets it to 1.
     */
    private int finishStarted;
    /**
     * Seconds into the current stun or tutorial pause. Every trigger sets it to 0, and update
     * treats exactly 0 as the first frame, running the setup once before adding deltaTime.
     */
    private float eventTime;
    /**
     * Set to 1 by checkLanding when the bird reaches the top with its goals met. From then on,
     * update runs only the finish sequence.
     */
    int finishing;
    /**
     * Sprite that crosses the screen during the finish sequence.
     */
    public final ResettableSprite flight;
    /**
     * Marker shown during a tutorial pause. It is placed 1.5 below target, and its step flag
     * toggles every speed seconds.
     */
    public final Throttle throttle;
    /**
     * Non-zero while a tutorial pause runs, and it names the trigger: 1 Cloud2, 2 Cloud3, 3
     * Pickup, 4 MovingSprite, 5 WideSprite, 6 IconBody, 7 Coin, 8 ledge Platform, 9 TimedSprite.
     * These fire only on levels 3, 3, 4, 5, 6, 7, 8, 9 and 10 respectively.
     */
    public int pendingEvent;
    /**
     * Points at the triggering object's own position vector, assigned by reference rather than
     * copied, and is read when the pause begins.
     */
    public Vector2 target;
    public final TimerSprite timer;
    public final Bird bird;
    /**
     * Only one IconBody is kept: each type-12 record replaces the one before. It stays null when
     * the level has none, and update checks for that.
     */
    public IconBody icon;
    /**
     * Fixed pool of ten shots. Mode 0 is idle and may be fired. update moves a cursor under
     * gravity in any mode other than 0 and 2, and releases it once it leaves the play area.
     */
    public final List<Cursor> cursors;
    /**
     * Shared loop index used by nearly every method, including setTaskTexts, which uses it as a
     * write cursor.
     */
    private int index;
    /**
     * 1 while the two-second stun after losing a life runs; normal play is suspended until it
     * ends.
     */
    public int stunned;
    /**
     * Animation started at each stun and stopped when the stun or a tutorial pause ends. It is
     * null until the first stun, which the pause path checks.
     */
    public ScaleTween scaleTween;
    /**
     * Walkable platforms in stored order. generateLevels also uses this list as scratch for the
     * level being written and clears it afterwards; its top-up loops choose platforms by their
     * position in the list.
     */
    public final List<Platform2> platforms;
    public final List<BirdSprite> checkpoints;
    public final List<Cloud3> clouds;
    public final List<Cloud2> clouds2;
    public final List<WideSprite> wides;
    public final List<Bird2> birds2;
    public final List<MovingSprite> movers;
    public final List<Pickup> pickups;
    public final List<Platform> ledges;
    public final List<Coin> coins;
    /**
     * Three reusable bursts launched from a coin when the bird climbs past it. While active, each
     * costs a life on contact.
     */
    public final List<Projectile2> coinBursts;
    /**
     * Friend birds seated in this level. Passing one applies its moveTimer effect once, and it is
     * dropped from the list after rising 12 above its start.
     */
    public final List<BirdPlayer> friendBirds;
    /**
     * Three effects launched from a friend bird when the bird passes it, each carrying the
     * friend's moveTimer.
     */
    public final List<Projectile> projectiles;
    /**
     * Three bursts launched from the bird at each 50-unit height milestone.
     */
    public final List<Projectile2> birdBursts;
    /**
     * Last milestone height that launched bursts, so the same milestone does not fire again on the
     * following frames.
     */
    private int lastMilestone;
    public final List<Pillar> pillars;
    public final List<TimedSprite> timedSprites;
    public final List<Token> tokens;
    public final List<Bonus> bonuses;
    /**
     * Sound and outcome callbacks fired on hits, pickups, launches, wins and losses.
     */
    private GameScene.SoundEvents events;
    private Random random;
    /**
     * Highest point reached, or the lowest point while the bird is dropping. checkFall costs a
     * life once the bird sinks more than 7 below it.
     */
    private float maxHeight;
    /**
     * Clamped at 0 only when a friend with moveTimer 2 is passed; other penalties, such as a mover
     * hit, can leave it negative.
     */
    public int score;
    /**
     * 0 while playing, 1 after the finish sequence, 2 after a fatal fall, 3 when the top is
     * reached with goals unmet.
     */
    public int result;
    private Cursor cursor;
    private Projectile2 burst;
    private Projectile projectile;

    /**
     * Builds the world for the level number held in PlayScreen.score.
     */
    public GameWorld(GameScene.SoundEvents events) {
        this.cloudSpawns = 0;
        this.bonusSpawns = 0;
        this.birdSpawns = 0;
        this.pickupSpawns = 0;
        this.timedSpawns = 0;
        this.ledgeSpawns = 0;
        this.coinSpawns = 0;
        this.wideSpawns = 0;
        this.cloud2Spawns = 0;
        new Marker(0.0F, 0.0F);
        new Marker(0.0F, 0.0F);
        new Marker(0.0F, 0.0F);
        this.finishStarted = 0;
        this.eventTime = 0.0F;
        this.finishing = 0;
        this.flight = new ResettableSprite(0.0F, 0.0F);
        this.throttle = new Throttle(0.0F, 0.0F);
        this.pendingEvent = 0;
        this.target = new Vector2(0.0F, 0.0F);
        // Starts the looping bird music right away; stuns, pauses and the finish pause it and
        // resume it later.
        if (GameStorage.musicEnabled) {
            Assets.soundBird.play();
        }
        this.timer = new TimerSprite(0.0F, 0.0F);
        this.bird = new Bird(5.0F, 1.0F);
        this.icon = null;
        this.cursors = new ArrayList<Cursor>();
        // Ten cursors are created once and never added to later; update reuses whichever is idle.
        for (this.index = 0; this.index < 10; this.index += 1) {
            this.cursor = new Cursor(5.0F, 1.0F);
            this.cursors.add(this.cursor);
        }
        // Only the first world, with lives still -1, gets three lives; later worlds keep what is
        // left.
        if (lives == -1) {
            lives = 3;
        }
        this.stunned = 0;
        this.scaleTween = null;
        this.platforms = new ArrayList<Platform2>();
        this.checkpoints = new ArrayList<BirdSprite>();
        this.clouds = new ArrayList<Cloud3>();
        this.clouds2 = new ArrayList<Cloud2>();
        this.wides = new ArrayList<WideSprite>();
        this.birds2 = new ArrayList<Bird2>();
        this.movers = new ArrayList<MovingSprite>();
        this.pickups = new ArrayList<Pickup>();
        this.ledges = new ArrayList<Platform>();
        this.coins = new ArrayList<Coin>();
        this.coinBursts = new ArrayList<Projectile2>();
        this.friendBirds = new ArrayList<BirdPlayer>();
        this.projectiles = new ArrayList<Projectile>();
        this.birdBursts = new ArrayList<Projectile2>();
        // Each pool gets exactly three bursts because update and the collision checks address them
        // by indexes 0, 1 and 2.
        for (this.index = 0; this.index < 3; this.index += 1) {
            this.burst = new Projectile2(0.0F, 0.0F);
            this.coinBursts.add(this.burst);
            this.burst = new Projectile2(0.0F, 0.0F);
            this.birdBursts.add(this.burst);
        }
        this.lastMilestone = 0;
        for (this.index = 0; this.index < 3; this.index += 1) {
            this.projectile = new Projectile(0.0F, 0.0F);
            this.projectiles.add(this.projectile);
        }
        this.pillars = new ArrayList<Pillar>();
        this.timedSprites = new ArrayList<TimedSprite>();
        this.tokens = new ArrayList<Token>();
        this.bonuses = new ArrayList<Bonus>();
        this.events = events;
        this.random = new Random();
        // Must come after every list and random are created, because it fills the lists and draws
        // random platforms when seating friend birds.
        loadObjects();
        this.maxHeight = 0.0F;
        this.score = 0;
        this.result = 0;
    }

    /**
     * Zeroes the goal counters, sets the goal texts, turns stored records into objects and then
     * seats up to five friend birds. Each record is a line of a type code and two floats, usually
     * x and y.
     */
    private void loadObjects() {
        this.coinCount = 0;
        this.monsterCount = 0;
        this.birdCount = 0;
        this.pearlCount = 0;
        this.rocketCount = 0;
        // Sets levelGroup and levelIndex first, which checkLanding and the moveTimer 2 friend
        // effect both read later.
        setTaskTexts((int) PlayScreen.score);
        String[] levelObjects = GameStorage.loadLevel(Assets.fileHandle.getFileIO(), (int) PlayScreen.score);
        // Reads at most 2000 records and stops at the first with type 0. Each line must hold at
        // least three whitespace-separated numbers, or the parse throws.
        for (this.index = 0; this.index < 2000; this.index += 1) {
            String line = levelObjects[this.index];
            String[] parts = line.split("\\s+");
            final int type = Integer.parseInt(parts[0]);
            float v1 = Float.parseFloat(parts[1]);
            float v2 = Float.parseFloat(parts[2]);
            if (type == 0) {
                break;
            } else if (type == 1) {
                this.checkpoint = new BirdSprite(v1, v2);
                this.checkpoints.add(this.checkpoint);
            } else if (type == 2) {
                this.platform = new Platform2(0, v1, v2);
                this.platforms.add(this.platform);
            } else if (type == 3) {
                this.pillar = new Pillar(v1, v2);
                this.pillars.add(this.pillar);
            } else if (type == 4) {
                this.token = new Token(v1, v2);
                this.tokens.add(this.token);
            } else if (type == 5) {
                this.bonus = new Bonus(v1, v2);
                this.bonuses.add(this.bonus);
            } else if (type == 6) {
                this.cloud = new Cloud3(v1, v2);
                this.clouds.add(this.cloud);
            } else if (type == 7) {
                this.cloud2 = new Cloud2(v1, v2);
                this.clouds2.add(this.cloud2);
            } else if (type == 8) {
                this.pickup = new Pickup(v1, v2);
                this.pickups.add(this.pickup);
            } else if (type == 9) {
                this.mover = new MovingSprite(v1, v2);
                this.movers.add(this.mover);
            } else if (type == 10) {
                this.wide = new WideSprite(v1, v2);
                this.wides.add(this.wide);
            } else if (type == 11) {
                this.bird2 = new Bird2(v1, v2);
                this.birds2.add(this.bird2);
            } else if (type == 12) {
                this.icon = new IconBody(v1, v2);
            } else if (type == 13) {
                this.coin = new Coin(v1, v2);
                this.coins.add(this.coin);
            } else if (type == 14) {
                this.ledge = new Platform(v1, v2);
                this.ledges.add(this.ledge);
            } else if (type == 15) {
                this.timed = new TimedSprite(v1, v2);
                this.timedSprites.add(this.timed);
            } else if (type == 16) {
                new Bubble(v1, v2);
            } else if (type == 17) {
                // Type 17 carries the level height in its first value, and generateLevels writes
                // it first for every level.
                levelHeight = v1;
            }
        }
        this.rivalCaption = "";
        if (FriendsScreen.entries != null) {
            this.count = FriendsScreen.entries.size();
            // Friends are seated only with at least two entries and ten platforms, because each is
            // placed on a random platform from the first size - size/5 in stored order. With 50
            // platforms that means indexes 0 to 39.
            if (this.count >= 2 && this.platforms.size() >= 10) {
                List<BirdPlayer> list = FriendsScreen.entries;
                this.count = list.size();
                if (this.count > 0) {
                    // rotate the friend list by a random offset
                    this.secondIndex = this.random.nextInt(this.count);
                    if (this.secondIndex != 0) {
                        // Moves the entry at secondIndex to the front while keeping the cycle
                        // order. For [A,B,C,D] with offset 2, removing C and inserting it at 0
                        // gives [C,A,B,D], then D moves to 1, giving [C,D,A,B].
                        for (this.index = this.secondIndex; this.index < this.count; this.index += 1) {
                            this.friend = list.remove(this.index);
                            list.add(this.index - this.secondIndex, this.friend);
                        }
                    }
                }
                // Marks every entry unplaced. The entries live in the shared FriendsScreen list,
                // so this mode flag persists there between worlds.
                for (this.index = 0; this.index < this.count; this.index += 1) {
                    this.friend = FriendsScreen.entries.get(this.index);
                    this.friend.mode = 0;
                }
                // Reads the rival caption stored under the level number written as text, such as
                // "12".
                this.rivalCaption = GameStorage.readFirstLine(Assets.fileHandle.getFileIO(), String.format("%d", (int) PlayScreen.score));
                int headstart;
                // Above level 10, the first pass seats up to four entries whose playerId + 1
                // equals the level number, skipping the player's own caption and the rival. The
                // first one seated gets moveTimer 2, and the others get 0 or 1 at random.
                if (PlayScreen.score > 10.0F) {
                    headstart = 0;
                    for (this.index = 0; this.index < this.count; this.index += 1) {
                        BirdPlayer entry = FriendsScreen.entries.get(this.index);
                        if (entry.mode == 0 && !entry.caption.contentEquals(FriendsScreen.currentName) && entry.playerId + 1 == PlayScreen.score && !entry.caption.contentEquals(this.rivalCaption)) {
                            this.platform = this.platforms.get(this.random.nextInt(this.platforms.size() - this.platforms.size() / 5));
                            // Sets the friend on top of its platform: 0.24 plus half the bird
                            // height plus 0.5 above the platform's centre.
                            this.friend = new BirdPlayer(this.platform.position.x, this.platform.position.y + 0.24F + BirdPlayer.height / 2.0F + 0.5F, entry.name, entry.caption, entry.colorIndex, entry.score, entry.kind);
                            if (headstart == 0) {
                                this.friend.moveTimer = 2;
                            } else {
                                this.friend.moveTimer = this.random.nextInt(2);
                            }
                            headstart += 1;
                            this.friendBirds.add(this.friend);
                            FriendsScreen.entries.get(this.index).mode = 1;
                        }
                        if (headstart == 4) {
                            break;
                        }
                    }
                } else {
                    headstart = 0;
                }
                // Fills any of the four slots still free with other unplaced entries, each given
                // moveTimer 3. On levels up to 10 the first pass is skipped, so all four can come
                // from here.
                if (headstart < 4) {
                    for (this.index = 0; this.index < this.count; this.index += 1) {
                        BirdPlayer entry2 = FriendsScreen.entries.get(this.index);
                        if (entry2.mode == 0 && !entry2.caption.contentEquals(FriendsScreen.currentName) && entry2.playerId + 1 != PlayScreen.score && !entry2.caption.contentEquals(this.rivalCaption)) {
                            this.platform = this.platforms.get(this.random.nextInt(this.platforms.size() - this.platforms.size() / 5));
                            this.friend = new BirdPlayer(this.platform.position.x, this.platform.position.y + 0.24F + BirdPlayer.height / 2.0F + 0.5F, entry2.name, entry2.caption, entry2.colorIndex, entry2.score, entry2.kind);
                            this.friend.moveTimer = 3;
                            headstart += 1;
                            this.friendBirds.add(this.friend);
                            FriendsScreen.entries.get(this.index).mode = 1;
                        }
                        if (headstart == 4) {
                            break;
                        }
                    }
                }
                // The rival is seated only with a caption longer than one character, and the
                // method returns here otherwise.
                if (this.rivalCaption.length() <= 1) {
                    return;
                }
                // Seats the first unplaced entry matching the rival caption, with moveTimer 4, and
                // returns at once, so at most one rival is seated. The earlier passes skip that
                // caption, so it is still unplaced here.
                for (this.index = 0; this.index < this.count; this.index += 1) {
                    BirdPlayer entry3 = FriendsScreen.entries.get(this.index);
                    if (entry3.mode == 0 && !entry3.caption.contentEquals(FriendsScreen.currentName)) {
                        if (entry3.caption.contentEquals(this.rivalCaption)) {
                            this.platform = this.platforms.get(this.random.nextInt(this.platforms.size() - this.platforms.size() / 5));
                            this.friend = new BirdPlayer(this.platform.position.x, this.platform.position.y + 0.24F + BirdPlayer.height / 2.0F + 0.5F, entry3.name, entry3.caption, entry3.colorIndex, entry3.score, entry3.kind);
                            this.friend.moveTimer = 4;
                            this.friendBirds.add(this.friend);
                            FriendsScreen.entries.get(this.index).mode = 1;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the level-8 coin tutorial and cursor shots on coins. A trigger returns at once and
     * skips the shot checks for the rest of the frame.
     */
    private void checkCoins() {
        this.count = this.coins.size();
        this.cursorCount = this.cursors.size();
        for (this.index = 0; this.index < this.count; this.index += 1) {
            this.coin = this.coins.get(this.index);
            // Fires when a coin sits below bird y + 3, which includes any coin the bird has
            // already passed, so it fires as soon as the first such coin is found.
            if (this.coin.position.y < this.bird.position.y + 3.0f && this.pendingEvent == 0 && PlayScreen.score == 8.0f && this.eventFlag == 0) {
                this.pendingEvent = 7;
                this.eventFlag = 1;
                this.eventTime = 0.0f;
                this.target = this.coin.position;
                return;
            }
            for (this.secondIndex = 0; this.secondIndex < this.cursorCount; this.secondIndex += 1) {
                this.cursor = this.cursors.get(this.secondIndex);
                // The first active cursor touching the coin is pressed. The coin is removed and gives
                // +30 and one pearl.
                if (this.cursor.mode != 0 && OverlapTester.overlapRectangles(this.cursor.hitBox, this.coin.hitBox)) {
                    this.cursor.press();
                    this.coins.remove(this.index);
                    // Refreshes count after the removal so the outer loop bound stays within the
                    // shrunken list.
                    this.count = this.coins.size();
                    this.events.onShot();
                    this.score += 30;
                    this.pearlCount += 1;
                    break;
                }
            }
        }
    }

    /**
     * Detects a fall: while not dropping, the bird is more than 7 below maxHeight. For example,
     * with maxHeight 40 a bird at 32.9 counts as fallen.
     */
    private void checkFall() {
        if (this.bird.dropFlag != 1 && this.maxHeight - 7.0F > this.bird.position.y) {
            // With a life left, one is spent and the bird is pushed 2 up with an upward speed of
            // 10 while the stun begins.
            if (lives > 0) {
                lives -= 1;
                this.stunned = 1;
                this.eventTime = 0.0f;
                this.bird.position.y += 2.0F;
                this.bird.velocity.y = 10.0F;
                this.events.onShot();
                return;
            }
            // With no life left the level is lost by falling. Music is paused and onLose reports
            // it.
            this.result = 2;
            if (GameStorage.musicEnabled) {
                Assets.soundBird.pause();
            }
            this.events.onLose();
        }
    }

    /**
     * Triggers once the bird is above levelHeight - 4. Levels up to 10 always pass; higher levels
     * must meet the coin goal and every goal the mask row demands.
     */
    private void checkLanding() {
        if (this.bird.position.y > levelHeight - 4.0F) {
            boolean gradePassed = true;
            if ((int) PlayScreen.score > 10) {
                // Example: level 30 has group 1 and mask row 4 {1,1,0,0}, so it needs 70 coins, 4
                // monsters and 4 birds, while pearls and rockets are ignored.
                if ((this.coinCount < this.coinGoals[this.levelGroup]) || !(this.monsterCount >= this.giftGoals[this.levelGroup] || this.levelMasks[this.levelIndex][0] != 1) || !(this.birdCount >= this.birdGoals[this.levelGroup] || this.levelMasks[this.levelIndex][1] != 1) || !(this.pearlCount >= this.pearlGoals[this.levelGroup] || this.levelMasks[this.levelIndex][2] != 1) || !(this.rocketCount >= this.rocketGoals[this.levelGroup] || this.levelMasks[this.levelIndex][3] != 1)) {
                    gradePassed = false;
                }
            }
            // Reaching the top with goals unmet ends the level with result 3.
            if (!gradePassed) {
                this.result = 3;
                this.events.onLose();
                return;
            }
            // Success only starts the finish sequence. result becomes 1 four seconds later in
            // update.
            this.finishing = 1;
            if (GameStorage.soundEnabled) {
                Assets.soundWin.c();
            }
        }
    }

    /**
     * Handles the level-3 Cloud2 tutorial and the bird touching a Cloud2.
     */
    private void checkClouds() {
        this.count = this.clouds2.size();
        for (this.index = 0; this.index < this.count; this.index += 1) {
            this.cloud2 = this.clouds2.get(this.index);
            if (this.cloud2.position.y < this.bird.position.y + 3.0f && this.pendingEvent == 0 && PlayScreen.score == 3.0f && this.eventFlag == 0) {
                this.pendingEvent = 1;
                this.eventFlag = 1;
                this.eventTime = 0.0f;
                this.target = this.cloud2.position;
                return;
            } else if (OverlapTester.overlapRectangles(this.cloud2.hitBox, this.bird.hitBox)) {
                // hitCount 1 is consumed by the Cloud3 check in update: touching a Cloud3 with it
                // set removes the cloud, scores 50 and adds one monster instead of costing a life.
                this.bird.hitCount = 1;
                this.events.onCollect();
                this.clouds2.remove(this.index);
                this.count = this.clouds2.size();
            }
        }
    }

    /**
     * Handles the level-6 WideSprite tutorial and the bird touching one.
     */
    private void checkWideSprites() {
        this.count = this.wides.size();
        for (this.index = 0; this.index < this.count; this.index += 1) {
            this.wide = this.wides.get(this.index);
            if (this.wide.position.y < this.bird.position.y + 3.0f && this.pendingEvent == 0 && PlayScreen.score == 6.0f && this.eventFlag == 0) {
                this.pendingEvent = 5;
                this.eventFlag = 1;
                this.eventTime = 0.0f;
                this.target = this.wide.position;
                return;
            } else if (OverlapTester.overlapRectangles(this.wide.hitBox, this.bird.hitBox)) {
                // bounceCount 1 makes later Bird2 contacts only record hitY instead of costing a
                // life; passing a friend with moveTimer 1 sets it too.
                this.bird.bounceCount = 1;
                this.events.onCollect();
                this.wides.remove(this.index);
                this.count = this.wides.size();
            }
        }
    }

    /**
     * Handles the level-4 Pickup tutorial and pickups touched by the bird.
     */
    private void checkPickups() {
        this.count = this.pickups.size();
        for (this.index = 0; this.index < this.count; this.index += 1) {
            this.pickup = this.pickups.get(this.index);
            if (this.pickup.position.y < this.bird.position.y + 3.0f && this.pendingEvent == 0 && PlayScreen.score == 4.0f && this.eventFlag == 0) {
                this.pendingEvent = 3;
                this.eventFlag = 1;
                this.eventTime = 0.0f;
                this.target = this.pickup.position;
                return;
            } else if (OverlapTester.overlapRectangles(this.pickup.hitBox, this.bird.hitBox)) {
                this.events.onHit();
                // state 1 shuts off the main collision block in update, which requires state 0.
                this.bird.state = 1;
                this.pickups.remove(this.index);
                this.score += 30;
                this.count = this.pickups.size();
            }
        }
    }

    /**
     * Handles the level-10 TimedSprite tutorial, contact with the bird and cursor shots.
     */
    private void checkTimedSprites() {
        this.count = this.timedSprites.size();
        this.cursorCount = this.cursors.size();
        for (this.index = 0; this.index < this.count; this.index += 1) {
            this.timed = this.timedSprites.get(this.index);
            if (this.timed.position.y < this.bird.position.y + 3.0f && this.pendingEvent == 0 && PlayScreen.score == 10.0f && this.eventFlag == 0) {
                this.pendingEvent = 9;
                this.eventFlag = 1;
                this.eventTime = 0.0f;
                this.target = this.timed.position;
                return;
            } else {
                hitCheck:
                {
                    // Contact counts only when the bird is not jumping, dropping, changed by a
                    // pickup or boosted.
                    if (this.bird.jumpFlag == 0 && this.bird.dropFlag == 0 && this.bird.state == 0 && this.bird.flapCount == 0 && OverlapTester.overlapRectangles(this.timed.hitBox, this.bird.hitBox)) {
                        // With a life left the sprite is removed and a stun begins. The labelled
                        // break then skips the cursor check for this sprite.
                        if (lives > 0) {
                            this.timedSprites.remove(this.index);
                            this.count = this.timedSprites.size();
                            lives -= 1;
                            this.stunned = 1;
                            this.eventTime = 0.0f;
                            this.events.onShot();
                            break hitCheck;
                        }
                        // With no life left, lives goes further below zero and the bird hovers.
                        // The sprite stays, and the cursor check below still runs.
                        lives -= 1;
                        this.bird.hover();
                        this.events.onShot();
                    }
                    // The first active cursor touching the sprite is pressed and the sprite is
                    // removed, giving +30 and one bird toward the goal.
                    for (this.secondIndex = 0; this.secondIndex < this.cursorCount; this.secondIndex += 1) {
                        this.cursor = this.cursors.get(this.secondIndex);
                        if (this.cursor.mode != 0 && OverlapTester.overlapRectangles(this.cursor.hitBox, this.timed.hitBox)) {
                            this.cursor.press();
                            this.timedSprites.remove(this.index);
                            this.count = this.timedSprites.size();
                            this.events.onShot();
                            this.score += 30;
                            this.birdCount += 1;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects every token the bird overlaps this frame.
     */
    private void checkTokens() {
        this.count = this.tokens.size();
        for (this.index = 0; this.index < this.count; this.index += 1) {
            this.token = this.tokens.get(this.index);
            if (OverlapTester.overlapRectangles(this.bird.hitBox, this.token.hitBox)) {
                this.events.onMonster();
                // The lane value sets the reward. A token with lane 3 gives +30 score and 3 coins.
                this.score += this.token.lane * 10;
                this.coinCount += this.token.lane;
                this.tokens.remove(this.index);
                this.count = this.tokens.size();
            }
        }
    }

    /**
     * Builds one goal line: n picks the goal kind in goal-array order and taskId is the required
     * amount. Only the rocket line switches between singular and plural, and any n outside 0 to 4
     * gives an empty string. Example: taskText(2, 4) gives "Shoot 4 Birds".
     */
    private static String taskText(int n, int taskId) {
        String text = "";
        if (n == 0) {
            text = "Get " + taskId + " Coins";
        } else if (n == 1) {
            text = "Feed " + taskId + " Monsters";
        } else if (n == 2) {
            text = "Shoot " + taskId + " Birds";
        } else if (n == 3) {
            text = "Shoot " + taskId + " Pearls";
        } else if (n == 4) {
            text = taskId == 1 ? "Take " + taskId + " Rocket" : "Take " + taskId + " Rockets";
        }
        return text;
    }

    /**
     * Maps a level number to levelGroup and levelIndex and writes the goal lines. Levels up to 10
     * have no goals and leave both fields as they were.
     */
    private void setTaskTexts(int levelNum) {
        if (levelNum <= 10) {
            this.tasks[0] = null;
        } else {
            // Levels 11 to 100 fall into bands of fifteen. For example, level 26 gives levelIndex
            // 1 in group 1, and level 25 gives levelIndex 15 in group 0.
            if (levelNum <= 25) {
                this.levelIndex = levelNum - 10;
                this.levelGroup = 0;
            } else if (levelNum <= 40) {
                this.levelIndex = levelNum - 25;
                this.levelGroup = 1;
            } else if (levelNum <= 55) {
                this.levelIndex = levelNum - 40;
                this.levelGroup = 2;
            } else if (levelNum <= 70) {
                this.levelIndex = levelNum - 55;
                this.levelGroup = 3;
            } else if (levelNum <= 85) {
                this.levelIndex = levelNum - 70;
                this.levelGroup = 4;
            } else if (levelNum <= 100) {
                this.levelIndex = levelNum - 85;
                this.levelGroup = 5;
            } else {
                // Levels above 100 reuse fixed rows: an even level uses row 15 of group 4, an odd
                // multiple of 7 uses row 14 of group 3, and any other odd level uses row 15 of
                // group 3.
                if (levelNum % 2 == 0) {
                    this.levelIndex = 15;
                    this.levelGroup = 4;
                } else if (levelNum % 7 == 0) {
                    this.levelIndex = 14;
                    this.levelGroup = 3;
                } else {
                    this.levelIndex = 15;
                    this.levelGroup = 3;
                }
            }
            // Converts levelIndex to a 0-based mask row, so it ends in 0 to 14. Level 25 becomes
            // row 14, which is {1,1,1,1}.
            this.levelIndex -= 1;
            this.index = 0;
            String[] texts = new String[5];
            // The coin line always comes first; masked goals follow in the order feed, birds,
            // pearls, rockets, with at most five lines in total.
            texts[this.index++] = taskText(0, this.coinGoals[this.levelGroup]);
            if (this.levelMasks[this.levelIndex][0] == 1) {
                texts[this.index++] = taskText(1, this.giftGoals[this.levelGroup]);
            }
            if (this.levelMasks[this.levelIndex][1] == 1) {
                texts[this.index++] = taskText(2, this.birdGoals[this.levelGroup]);
            }
            if (this.levelMasks[this.levelIndex][2] == 1) {
                texts[this.index++] = taskText(3, this.pearlGoals[this.levelGroup]);
            }
            if (this.levelMasks[this.levelIndex][3] == 1) {
                texts[this.index++] = taskText(4, this.rocketGoals[this.levelGroup]);
            }
            // Copies every slot, null ones included, so lines left from a previous level are
            // cleared.
            this.tasks[0] = texts[0];
            this.tasks[1] = texts[1];
            this.tasks[2] = texts[2];
            this.tasks[3] = texts[3];
            this.tasks[4] = texts[4];
        }
    }

    // Writes the object layout of levels 1 to 100 through GameStorage
    final void generateLevels(int v) {
        // PlayScreen.score is overwritten with each level number so the shared helpers read the
        // level being written; it is left at 100 afterwards.
        for (int level = 1; level <= 100; level += 1) {
            PlayScreen.score = level;
            GameStorage.openLevelWriter(Assets.fileHandle.getFileIO(), level);
            // The height grows by level band: 144 up to level 10, 360 up to 40, 420 up to 65, 480
            // up to 70 and 600 up to 100.
            if (PlayScreen.score <= 10.0F) {
                levelHeight = 144.0F;
            } else if (PlayScreen.score <= 40.0F) {
                levelHeight = 360.0F;
            } else if (PlayScreen.score <= 65.0F) {
                levelHeight = 420.0F;
            } else if (PlayScreen.score <= 70.0F) {
                levelHeight = 480.0F;
            } else if (PlayScreen.score <= 100.0F) {
                levelHeight = 600.0F;
            } else {
                levelHeight = 660.0F;
            }
            // Sets levelGroup and levelIndex, which pillarCount and the top-up loops read.
            setTaskTexts((int) PlayScreen.score);
            boolean iconPlaced = false;
            int moverCount = 0;
            this.index = (int) PlayScreen.score;
            int pillarCount;
            // pillarCount caps the random type-13 records at pillarCount + 1. Levels up to 10 get
            // 1. Levels with a pearl goal get the goal itself, or goal + 1 from 5 up, so group 2
            // with goal 5 allows 7. Other levels get 0 and no random type-13 records.
            if (this.index <= 10) {
                pillarCount = 1;
            } else if (this.levelMasks[this.levelIndex][2] == 1) {
                if (this.pearlGoals[this.levelGroup] < 5) {
                    pillarCount = this.pearlGoals[this.levelGroup];
                } else {
                    pillarCount = this.pearlGoals[this.levelGroup] + 1;
                }
            } else {
                pillarCount = 0;
            }
            this.cloudSpawns = 0;
            this.bonusSpawns = 0;
            this.birdSpawns = 0;
            this.pickupSpawns = 0;
            this.timedSpawns = 0;
            this.ledgeSpawns = 0;
            this.coinSpawns = 0;
            this.wideSpawns = 0;
            this.cloud2Spawns = 0;
            // The first row has y 0.24, below the checkpoint row's y > 7 rule, so it always writes
            // platforms before any record reads platform.
            this.platform = null;
            // Used here only to hold the position of the last checkpoint written, for the tokens
            // and Cloud3 placed around it.
            this.checkpoint = new BirdSprite(0.0F, 0.0F);
            // The height record goes first so loading restores levelHeight before the objects it
            // bounds.
            GameStorage.writeRecord(17, levelHeight, 0.0F);
            // 0: no wide sprite yet, 1: wide sprite placed, -1: bird row placed
            int wideState = 0;
            // True after a type-7 record until a type-6 record follows. Type 6 is written only
            // while it is true and clears it, and the random type-7 branch needs it false, so
            // Cloud2 and Cloud3 records alternate with the Cloud2 first.
            boolean hovered = false;
            // Each loop pass builds one row at height y; rows stop once y reaches levelHeight - 4.
            float y = 0.24f;
            while (y < levelHeight - 4.0f) {
                int moving;
                // About one row in five gets moving platforms; update slides those of type 1
                // sideways.
                if (this.random.nextFloat() > 0.8f) {
                    moving = 1;
                } else {
                    moving = 0;
                }
                // x lies in [1.3, 6.7), the same band moving platforms bounce within.
                float paceX = 1.3f + this.random.nextFloat() * 5.4f;
                float checkChance = this.random.nextFloat();
                boolean hovering;
                // Checkpoint rows need y > 7. Up to level 3 there is a 15% chance when 10 + y
                // stays below levelHeight - 3.5, and level 1 makes every row below y 50 a
                // checkpoint row. From level 4 the chance is 10% with 15 + y instead.
                if ((PlayScreen.score <= 3.0f && checkChance > 0.85f && 10.0f + y < levelHeight - 3.5f || PlayScreen.score == 1.0f && y < 50.0f
                        || PlayScreen.score > 3.0f && checkChance > 0.9f && 15.0f + y < levelHeight - 3.5f) && y > 7.0f) {
                    GameStorage.writeRecord(1, paceX, y);
                    // Writes a second checkpoint 10 higher, shifted 4 left or 3 right so it stays
                    // in the 8-wide area. With x 5 and y 20 the pair is (5, 20) and (1, 30).
                    if (paceX > 4.0f) {
                        GameStorage.writeRecord(1, paceX - 4.0f, 10.0f + y);
                        this.checkpoint.position.x = paceX - 4.0f;
                        this.checkpoint.position.y = 10.0f + y;
                    } else {
                        GameStorage.writeRecord(1, 3.0f + paceX, 10.0f + y);
                        this.checkpoint.position.x = 3.0f + paceX;
                        this.checkpoint.position.y = 10.0f + y;
                    }
                    hovering = true;
                } else {
                    // A normal row writes two platforms. The second sits 4 left and 1.67 lower
                    // when x > 4, otherwise 3 right and 2.5 lower.
                    GameStorage.writeRecord(2, paceX, y);
                    if (paceX > 4.0f) {
                        GameStorage.writeRecord(2, paceX - 4.0f, y - 1.6666666f);
                    } else {
                        GameStorage.writeRecord(2, 3.0f + paceX, y - 2.5f);
                    }
                    this.platform = new Platform2(moving, paceX, y);
                    this.platforms.add(this.platform);
                    if (paceX > 4.0f) {
                        this.platform = new Platform2(moving, paceX - 4.0f, y - 1.6666666f);
                    } else {
                        this.platform = new Platform2(moving, 3.0f + paceX, y - 2.5f);
                    }
                    // platform ends as the second platform, and most records of this row are
                    // anchored to it.
                    this.platforms.add(this.platform);
                    hovering = false;
                }
                // A 10% chance puts a pillar on top of a still platform, raised by 0.24 plus half
                // the pillar's default height.
                if (this.random.nextFloat() > 0.9f && moving != 1 && !hovering) {
                    GameStorage.writeRecord(3, this.platform.position.x, this.platform.position.y + 0.24f + Pillar.defaultHeight / 2.0f);
                }
                // Platform rows get one token 50% of the time up to level 15 and 40% after.
                // Checkpoint rows get a column of 14 tokens under the upper checkpoint: at y 30
                // they run 25.0, 25.7 up to 34.1.
                checkChance = this.random.nextFloat();
                if ((checkChance > 0.5f && PlayScreen.score <= 15.0f || checkChance > 0.6f && PlayScreen.score > 15.0f) && !hovering) {
                    GameStorage.writeRecord(4, this.platform.position.x + this.random.nextFloat(), this.platform.position.y + 0.7f + this.random.nextFloat() * 3.0f);
                } else if (hovering) {
                    for (this.index = 0; this.index < 14; this.index += 1) {
                        GameStorage.writeRecord(4, this.checkpoint.position.x, this.checkpoint.position.y - 5.0f + this.index * 0.7f);
                    }
                }
                checkChance = this.random.nextFloat();
                // Bonuses appear from level 2 with an 8% chance per platform row, capped at 4.
                // Level 2 uses a 20% chance with no cap.
                if (checkChance > 0.92f && PlayScreen.score >= 2.0f && !hovering || checkChance > 0.8f && PlayScreen.score == 2.0f && !hovering) {
                    if (this.bonusSpawns < 4 || PlayScreen.score == 2.0f) {
                        GameStorage.writeRecord(5, this.platform.position.x + this.random.nextFloat(), this.platform.position.y + Bonus.height + this.random.nextFloat() * 3.0f);
                        this.bonusSpawns += 1;
                    }
                } else if (PlayScreen.score == 2.0f && this.bonusSpawns == 0 && y > levelHeight / 4.0f && !hovering) {
                    GameStorage.writeRecord(5, this.platform.position.x + this.random.nextFloat(), this.platform.position.y + Bonus.height + this.random.nextFloat() * 3.0f);
                    this.bonusSpawns += 1;
                }
                // A Cloud3 is placed only after a Cloud2. It sits on a checkpoint row at the upper
                // checkpoint, or on a platform row with an 8% chance up to level 55 and 10% above,
                // while the last branch guarantees one at level 3.
                if (hovering && hovered && PlayScreen.score >= 3.0f) {
                    GameStorage.writeRecord(6, this.checkpoint.position.x, this.checkpoint.position.y);
                    this.cloudSpawns += 1;
                    hovered = false;
                } else if (!hovering && this.random.nextFloat() > 0.92f && hovered && PlayScreen.score >= 3.0f && PlayScreen.score <= 55.0f) {
                    GameStorage.writeRecord(6, this.platform.position.x, this.platform.position.y + 0.24f);
                    this.cloudSpawns += 1;
                    hovered = false;
                } else if (!hovering && this.random.nextFloat() > 0.9f && hovered && PlayScreen.score > 55.0f) {
                    GameStorage.writeRecord(6, this.platform.position.x, this.platform.position.y + 0.24f);
                    this.cloudSpawns += 1;
                    hovered = false;
                } else if (PlayScreen.score == 3.0f && this.cloudSpawns == 0 && hovered && hovering) {
                    GameStorage.writeRecord(6, this.checkpoint.position.x, this.checkpoint.position.y);
                    this.cloudSpawns += 1;
                    hovered = false;
                }
                // A Cloud2 gets a 15% chance on platform rows above y 2 from level 3. The next
                // branch guarantees one at level 3 past a quarter of the height.
                if (this.random.nextFloat() > 0.85f && !hovering && !hovered && y > 2.0f && PlayScreen.score >= 3.0f) {
                    GameStorage.writeRecord(7, this.platform.position.x + this.random.nextFloat(), this.platform.position.y + this.random.nextFloat());
                    this.cloud2Spawns += 1;
                    hovered = true;
                } else if (PlayScreen.score == 3.0f && this.cloud2Spawns == 0 && y > levelHeight / 4.0f && !hovering) {
                    GameStorage.writeRecord(7, this.platform.position.x + this.random.nextFloat(), this.platform.position.y + this.random.nextFloat());
                    this.cloud2Spawns += 1;
                    hovered = true;
                }
                // Pickups get a 5% chance from level 4, and level 4 is guaranteed one past a
                // quarter of the height.
                if (this.random.nextFloat() > 0.95f && !hovering && y > 2.0f && PlayScreen.score >= 4.0f) {
                    GameStorage.writeRecord(8, this.platform.position.x + this.random.nextFloat(), this.platform.position.y + this.random.nextFloat());
                    this.pickupSpawns += 1;
                } else if (PlayScreen.score == 4.0f && this.pickupSpawns == 0 && y > levelHeight / 4.0f && !hovering) {
                    GameStorage.writeRecord(8, this.platform.position.x + this.random.nextFloat(), this.platform.position.y + this.random.nextFloat());
                    this.pickupSpawns += 1;
                }
                // From level 5 there are at most two movers: one on the first row above half the
                // height and one on the first row above three quarters.
                if (y > levelHeight / 2.0f && moverCount == 0 && PlayScreen.score >= 5.0f) {
                    GameStorage.writeRecord(9, paceX, y);
                    moverCount += 1;
                }
                if (y > levelHeight * 3.0f / 4.0f && moverCount == 1 && PlayScreen.score >= 5.0f) {
                    GameStorage.writeRecord(9, paceX, y);
                    moverCount += 1;
                }
                // From level 6 a wide sprite is placed with a 10% chance on a platform row, 1.3
                // above its second platform.
                if (wideState == 0 && !hovering && this.random.nextFloat() > 0.9f && y > 2.0f && PlayScreen.score >= 6.0f) {
                    GameStorage.writeRecord(10, this.platform.position.x, this.platform.position.y + 1.3f);
                    this.wideSpawns += 1;
                    wideState = 1;
                } else if (wideState == 1 && this.random.nextFloat() > 0.8f && PlayScreen.score >= 6.0f) {
                    wideState = -1;
                    for (this.index = 1; this.index <= 15; this.index += 1) {
                        GameStorage.writeRecord(11, this.index * 0.5f, 2.4f + y);
                        this.birdSpawns += 1;
                    }
                } else if (PlayScreen.score == 6.0f && this.wideSpawns == 0 && this.birdSpawns == 0 && y > levelHeight / 4.0f && !hovering) {
                    GameStorage.writeRecord(10, this.platform.position.x, this.platform.position.y + 1.3f);
                    this.wideSpawns += 1;
                    wideState = -1;
                    for (this.index = 1; this.index <= 15; this.index += 1) {
                        GameStorage.writeRecord(11, this.index * 0.5f, 10.0f + y);
                        this.birdSpawns += 1;
                    }
                }
                // From level 7 one icon is placed with a 10% chance per row past a quarter of the
                // height. Level 7 takes the first eligible row, and the loader keeps only one
                // anyway.
                if (!iconPlaced && this.random.nextFloat() > 0.9 && !hovering && y > levelHeight / 4.0f && PlayScreen.score >= 7.0f) {
                    iconPlaced = true;
                    GameStorage.writeRecord(12, paceX, this.random.nextFloat() * 2.0f + y);
                } else if (PlayScreen.score == 7.0f && !iconPlaced && y > levelHeight / 4.0f && !hovering) {
                    iconPlaced = true;
                    GameStorage.writeRecord(12, paceX, this.random.nextFloat() * 2.0f + y);
                }
                // From level 8 coins get a 10% chance above y 10, capped by pillarCount + 1. Level
                // 8 is guaranteed one past a quarter of the height.
                if (this.random.nextFloat() > 0.9f && !hovering && y > 10.0f && PlayScreen.score >= 8.0f && pillarCount > 0) {
                    if (this.coinSpawns < pillarCount + 1) {
                        GameStorage.writeRecord(13, this.random.nextFloat() + paceX, this.random.nextFloat() + y);
                        this.coinSpawns += 1;
                    }
                } else if (PlayScreen.score == 8.0f && this.coinSpawns == 0 && y > levelHeight / 4.0f && !hovering) {
                    GameStorage.writeRecord(13, this.random.nextFloat() + paceX, this.random.nextFloat() + y);
                    this.coinSpawns += 1;
                }
                // Levels 9 to 100 that are multiples of 3 get up to two ledges with a 10% chance
                // above half the height; level 9 is guaranteed one.
                if (this.random.nextFloat() > 0.9f && !hovering && y > levelHeight / 2.0f && PlayScreen.score % 3.0f == 0.0f && PlayScreen.score >= 9.0f
                        && PlayScreen.score <= 100.0f) {
                    if (this.ledgeSpawns < 2) {
                        GameStorage.writeRecord(14, paceX + this.random.nextFloat(), this.random.nextFloat() + y);
                        this.ledgeSpawns += 1;
                    }
                } else if (PlayScreen.score == 9.0f && this.ledgeSpawns == 0 && y > levelHeight / 4.0f && !hovering) {
                    GameStorage.writeRecord(14, paceX + this.random.nextFloat(), this.random.nextFloat() + y);
                    this.ledgeSpawns += 1;
                } else if (this.random.nextFloat() > 0.9f && !hovering && y > levelHeight / 3.0f && PlayScreen.score > 100.0f) {
                    GameStorage.writeRecord(14, paceX + this.random.nextFloat(), this.random.nextFloat() + y);
                    this.ledgeSpawns += 1;
                }
                // Levels 10 to 100 get up to nine timed sprites above a third of the height, with
                // a chance that grows with the level. At level 50 the threshold is 0.92 - 0.05 =
                // 0.87, a 13% chance.
                if (y > levelHeight / 3.0f && !hovering && PlayScreen.score >= 10.0f && PlayScreen.score <= 100.0f && this.random.nextFloat() > 0.92f - PlayScreen.score / 1000.0f) {
                    if (this.timedSpawns < 9) {
                        GameStorage.writeRecord(15, this.platform.position.x + this.random.nextFloat(), this.platform.position.y + 0.5f + this.random.nextFloat() * 2.0f);
                        this.timedSpawns += 1;
                    }
                } else if (PlayScreen.score == 10.0f && this.timedSpawns == 0 && y > levelHeight / 4.0f && !hovering) {
                    GameStorage.writeRecord(15, this.platform.position.x + this.random.nextFloat(), this.platform.position.y + 0.5f + this.random.nextFloat() * 2.0f);
                    this.timedSpawns += 1;
                } else if (y > levelHeight / 4.0f && !hovering && PlayScreen.score > 100.0f && this.random.nextFloat() > 0.85f) {
                    GameStorage.writeRecord(15, this.platform.position.x + this.random.nextFloat(), this.platform.position.y + 0.5f + this.random.nextFloat() * 2.0f);
                    this.timedSpawns += 1;
                }
                // Platform rows climb between 2.83 and 4.5 units; checkpoint rows skip 20 so the
                // next row clears the upper checkpoint.
                if (!hovering) {
                    y = 4.5f + y - this.random.nextFloat() * 1.6666666f;
                    continue;
                }
                y = 20.0f + y;
            }
            // Type 16 at x 4 marks the first height at or past levelHeight - 4.
            GameStorage.writeRecord(16, 4.0f, y);
            if (!(PlayScreen.score <= 10.0f)) {
                // top up the objects the level goals need, with a margin of three
                this.count = 3;
                // Tops up timed sprites until birdGoals + 3, picking from the upper half of the
                // list: with 60 platforms, indexes 30 to 59. nextInt needs a positive bound, so
                // these loops rely on at least two platforms.
                while (this.timedSpawns < this.birdGoals[this.levelGroup] + this.count && this.levelMasks[this.levelIndex][1] == 1) {
                    this.index = this.platforms.size() / 2 + this.random.nextInt(this.platforms.size() / 2);
                    this.platform = this.platforms.get(this.index);
                    GameStorage.writeRecord(15, this.platform.position.x + this.random.nextFloat(), this.platform.position.y + 0.5f + this.random.nextFloat() * 2.0f);
                    this.timedSpawns += 1;
                }
                // Feeding goals get Cloud2 and Cloud3 pairs until cloudSpawns reaches giftGoals +
                // 3. The Cloud2 goes on platform index size/3 + nextInt(size/2), which is 20 to 49
                // with 60 platforms.
                while (this.cloudSpawns < this.giftGoals[this.levelGroup] + this.count && this.levelMasks[this.levelIndex][0] == 1) {
                    this.index = this.platforms.size() / 3 + this.random.nextInt(this.platforms.size() / 2);
                    this.platform = this.platforms.get(this.index);
                    GameStorage.writeRecord(7, this.platform.position.x + this.random.nextFloat(), this.platform.position.y + this.random.nextFloat());
                    this.cloud2Spawns += 1;
                    // The Cloud3 goes seven platforms further up the list, so it sits above its
                    // Cloud2; when that runs past the end, the platform five from the end is used.
                    if (this.index + 7 > this.platforms.size()) {
                        this.platform = this.platforms.get(this.platforms.size() - 5);
                    } else {
                        this.platform = this.platforms.get(this.index + 7);
                    }
                    GameStorage.writeRecord(6, this.platform.position.x, this.platform.position.y + 0.48f + 0.65f);
                    this.cloudSpawns += 1;
                }
                // Coins are topped up from the upper half of the list, each set 1.08 to 2.08 above
                // its platform.
                while (this.coinSpawns < this.pearlGoals[this.levelGroup] + this.count && this.levelMasks[this.levelIndex][2] == 1) {
                    this.index = this.platforms.size() / 2 + this.random.nextInt(this.platforms.size() / 2);
                    this.platform = this.platforms.get(this.index);
                    GameStorage.writeRecord(13, this.platform.position.x + this.random.nextFloat(), this.platform.position.y + 0.48f + 0.6f + this.random.nextFloat());
                    this.coinSpawns += 1;
                }
                // Bonuses are topped up from the lower half of the list, indexes 0 to size/2 - 1.
                while (this.bonusSpawns < this.rocketGoals[this.levelGroup] + this.count && this.levelMasks[this.levelIndex][3] == 1) {
                    this.index = this.random.nextInt(this.platforms.size() / 2);
                    this.platform = this.platforms.get(this.index);
                    GameStorage.writeRecord(5, this.platform.position.x + this.random.nextFloat(), this.platform.position.y + Bonus.height + this.random.nextFloat() * 3.0f);
                    this.bonusSpawns += 1;
                }
            }
            // Empties the world's platform list so each generated level picks only from its own
            // platforms.
            this.platforms.clear();
            GameStorage.closeLevelWriter();
        }
    }

    /**
     * Advances the world one step. x is a horizontal input turned into sideways speed, v == 1 asks
     * to fire a cursor, and position is the point to fire toward. Finishing takes priority over
     * stun, and stun over play.
     */
    public final void update(float deltaTime, float x, int v, Vector2 position) {
        if (this.finishing == 1) {
            this.finishTime += deltaTime;
            // The setup runs only on the first finishing frame, and it zeroes finishTime that was
            // just increased.
            if (this.finishStarted == 0 && this.finishing == 1) {
                this.finishStarted = 1;
                this.finishTime = 0.0f;
                if (GameStorage.musicEnabled) {
                    Assets.soundBird.pause();
                }
                Assets.playIfSoundOn(Assets.soundLaunch);
                ResettableSprite sprite = this.flight;
                // The flight sprite starts at x 10.5 and y 4, moving left at 5 units per second,
                // so with hits 0 it passes x 0 after 2.1 s and is handed to reset.
                if (sprite.state != 1) {
                    sprite.width = 5.0f;
                    sprite.height = 1.22f;
                    sprite.hits = 0;
                    sprite.position.set(8.0f + sprite.width / 2.0f, 4.0f);
                    sprite.velocity.set(-5.0f, 0.0f);
                    sprite.state = 1;
                }
            }
            if (this.finishing == 1) {
                if (this.finishTime < 4.0f) {
                    ResettableSprite sprite2 = this.flight;
                    if (sprite2.state != 0) {
                        if (sprite2.position.x < 0.0f && sprite2.hits == 0) {
                            sprite2.reset();
                        } else if (sprite2.position.x > 8.0f && sprite2.hits == 1) {
                            sprite2.reset();
                        }
                        sprite2.position.add(sprite2.velocity.x * deltaTime, sprite2.velocity.y * deltaTime);
                        sprite2.phase += deltaTime;
                    }
                } else {
                    // Four seconds after reaching the top the level is won.
                    this.result = 1;
                }
            }
        } else if (this.stunned == 1) {
            // eventTime is exactly 0 only on the first stun frame, because every stun trigger sets
            // it so.
            if (this.eventTime == 0.0f) {
                if (GameStorage.musicEnabled) {
                    Assets.soundBird.pause();
                }
                if (GameStorage.soundEnabled) {
                    Assets.playIfSoundOn(Assets.soundLaunch);
                }
                this.scaleTween = new ScaleTween(1.0f, GameScene.instance.world.sprite.position.y + 5.2f, this.bird.position.x, this.bird.position.y, 20, 0.0f);
                this.scaleTween.start();
                this.frame = 0;
                this.frameTime = 0.0f;
            }
            // After two seconds the stun ends, the music resumes and the tween stops. The bird
            // does not move during the stun.
            if (this.eventTime > 2.0f) {
                if (GameStorage.musicEnabled) {
                    Assets.soundBird.play();
                }
                this.stunned = 0;
                this.scaleTween.stop();
            }
            this.eventTime += deltaTime;
            this.frameTime += deltaTime;
            // frame advances every 0.1 s for the stun animation.
            if (this.frameTime > 0.1f) {
                this.frameTime = 0.0f;
                this.frame++;
            }
        } else {
            // Normal play. A pending tutorial event skips all of this and runs the pause below
            // instead.
            if (this.pendingEvent == 0) {
                this.timer.advance(deltaTime);
                // Landing at y 0.5 or below keeps the bird from sinking under the ground at the
                // start.
                if (this.bird.facing != 2 && this.bird.position.y <= 0.5f) {
                    this.bird.land();
                }
                if (this.bird.facing != 2 && this.bird.hovering == 0) {
                    // Sideways speed is input times -1.2. An input of 5 gives -6, and none is
                    // applied while hovering.
                    this.bird.velocity.x = -x / 10.0f * 12.0f;
                }
                this.bird.update(deltaTime);
                // While dropping, maxHeight follows the lowest point instead, so the fall test
                // measures from the bottom of the drop.
                if (this.bird.dropFlag == 0) {
                    this.maxHeight = Math.max(this.bird.position.y, this.maxHeight);
                } else {
                    this.maxHeight = Math.min(this.bird.position.y, this.maxHeight);
                }
                this.count = this.platforms.size();
                for (this.index = 0; this.index < this.count; this.index += 1) {
                    this.platform = this.platforms.get(this.index);
                    // Type-1 platforms slide and reverse at x 1.3 and 6.7. The hit box is
                    // realigned from the position each step so collisions use the moved platform.
                    if (this.platform.type == 1) {
                        this.platform.position.add(this.platform.velocity.x * deltaTime, 0.0f);
                        this.platform.hitBox.lowerLeft.set(this.platform.position).sub(1.3f, 0.24f);
                        if (this.platform.position.x < 1.3f) {
                            this.platform.velocity.x = -this.platform.velocity.x;
                            this.platform.position.x = 1.3f;
                        }
                        if (this.platform.position.x > 6.7f) {
                            this.platform.velocity.x = -this.platform.velocity.x;
                            this.platform.position.x = 6.7f;
                        }
                    }
                    this.platform.phase += deltaTime;
                    // A platform marked by a landing vanishes 0.8 s later. remove by object keeps
                    // this valid even though index is not adjusted.
                    if (this.platform.timer == 1 && this.platform.phase > 0.8f) {
                        this.platforms.remove(this.platform);
                        this.count = this.platforms.size();
                    }
                }
                // Each Cloud3 swings 0.625 either side of its startX at 3 units per second; a
                // startX of 4 keeps it between 3.375 and 4.625.
                this.count = this.clouds.size();
                for (this.index = 0; this.index < this.count; this.index += 1) {
                    this.cloud = this.clouds.get(this.index);
                    this.cloud.position.add(this.cloud.velocity.x * deltaTime, this.cloud.velocity.y * deltaTime);
                    this.cloud.hitBox.lowerLeft.set(this.cloud.position).sub(0.875f, 0.65f);
                    if (this.cloud.position.x < this.cloud.startX - 1.5f + 0.875f) {
                        this.cloud.position.x = this.cloud.startX - 1.5f + 0.875f;
                        this.cloud.velocity.x = 3.0f;
                    }
                    if (this.cloud.position.x > this.cloud.startX + 1.5f - 0.875f) {
                        this.cloud.position.x = this.cloud.startX + 1.5f - 0.875f;
                        this.cloud.velocity.x = -3.0f;
                    }
                    this.cloud.timer += deltaTime;
                }
                // Timed sprites bounce across the 8-wide area between x 0.35 and 7.65.
                this.count = this.timedSprites.size();
                for (this.index = 0; this.index < this.count; this.index += 1) {
                    this.timed = this.timedSprites.get(this.index);
                    this.timed.position.add(this.timed.velocity.x * deltaTime, this.timed.velocity.y * deltaTime);
                    this.timed.hitBox.lowerLeft.set(this.timed.position).sub(0.35f, 0.25f);
                    if (this.timed.position.x < 0.35f) {
                        this.timed.position.x = 0.35f;
                        this.timed.velocity.x = 3.0f;
                    }
                    if (this.timed.position.x > 7.65f) {
                        this.timed.position.x = 7.65f;
                        this.timed.velocity.x = -3.0f;
                    }
                    this.timed.elapsed += deltaTime;
                }
                // Movers bounce between x 1.1 and 6.9.
                this.count = this.movers.size();
                for (this.index = 0; this.index < this.count; this.index += 1) {
                    this.mover = this.movers.get(this.index);
                    this.mover.position.add(this.mover.velocity.x * deltaTime, this.mover.velocity.y * deltaTime);
                    this.mover.hitBox.lowerLeft.set(this.mover.position).sub(1.1f, 0.56f);
                    if (this.mover.position.x < 1.1f) {
                        this.mover.position.x = 1.1f;
                        this.mover.velocity.x = 3.0f;
                    }
                    if (this.mover.position.x > 6.9f) {
                        this.mover.position.x = 6.9f;
                        this.mover.velocity.x = -3.0f;
                    }
                    this.mover.elapsed += deltaTime;
                }
                this.count = this.tokens.size();
                for (this.index = 0; this.index < this.count; this.index += 1) {
                    this.token = this.tokens.get(this.index);
                    this.token.elapsed += deltaTime;
                }
                this.count = this.birds2.size();
                for (this.index = 0; this.index < this.count; this.index += 1) {
                    this.bird2 = this.birds2.get(this.index);
                    this.bird2.angle += deltaTime;
                }
                this.count = this.cursors.size();
                this.cursorSpawned = 0;
                for (this.index = 0; this.index < this.count; this.index += 1) {
                    this.cursor = this.cursors.get(this.index);
                    // Only cursors in flight, mode neither 0 nor 2, move, fall and age.
                    if (this.cursor.mode != 0 && this.cursor.mode != 2) {
                        this.cursor.velocity.add(gravity.x * deltaTime, gravity.y * deltaTime);
                        this.cursor.position.add(this.cursor.velocity.x * deltaTime, this.cursor.velocity.y * deltaTime);
                        this.cursor.hitBox.lowerLeft.set(this.cursor.position).sub(this.cursor.hitBox.width / 2.0f, this.cursor.hitBox.height / 2.0f);
                        // A shot is released once it leaves the 0 to 8 width or strays more than
                        // 7.5 above or below the height it was fired from.
                        if (this.cursor.position.x < 0.0f || this.cursor.position.x > 8.0f) {
                            this.cursor.release();
                        }
                        if (this.cursor.position.y < this.cursor.offset - 7.5f || this.cursor.position.y > this.cursor.offset + 7.5f) {
                            this.cursor.release();
                        }
                        this.cursor.pressTime += deltaTime;
                    }
                    // the first idle cursor is fired towards the touch point
                    if (this.cursor.mode == 0 && this.cursorSpawned != 1) {
                        if (v == 1) {
                            this.events.onLaunch();
                            Cursor launched = this.cursor;
                            Vector2 origin = this.bird.position;
                            // offset keeps maxHeight at launch, the centre of the vertical range
                            // checked above.
                            launched.offset = this.maxHeight;
                            launched.position.set(origin.x, origin.y);
                            launched.velocity.set(position.sub(origin));
                            // Scales the aim vector so its vertical part has size 12, keeping
                            // direction and sign. Aiming (3, 4) gives (9, 12); aiming (2, -8)
                            // gives (3, -12).
                            if (launched.velocity.y < 0.0f) {
                                launched.velocity.x = launched.velocity.x * (12.0f / -launched.velocity.y);
                                launched.velocity.y = launched.velocity.y * (12.0f / -launched.velocity.y);
                            } else {
                                launched.velocity.x = launched.velocity.x * (12.0f / launched.velocity.y);
                                launched.velocity.y = launched.velocity.y * (12.0f / launched.velocity.y);
                            }
                            launched.mode = 1;
                        }
                        // Marked even when v is not 1, so later idle cursors are not considered
                        // this frame.
                        this.cursorSpawned = 1;
                    }
                }
                // A ledge comes alive once the bird is within 15 below it, moves vertically and
                // wobbles. It is removed once the bird is more than 10 above it.
                this.count = this.ledges.size();
                for (this.index = 0; this.index < this.count; this.index += 1) {
                    this.ledge = this.ledges.get(this.index);
                    if (this.bird.position.y > this.ledge.position.y - 15.0f) {
                        if (this.bird.position.y > this.ledge.position.y + 10.0f) {
                            this.ledges.remove(this.index);
                            this.count = this.ledges.size();
                        } else {
                            // wobble is still 0 only on the first active frame, so the spawn sound
                            // plays once per ledge.
                            if (this.ledge.wobble == 0.0f) {
                                this.events.onMonsterSpawn();
                            }
                            this.ledge.position.add(0.0f, this.ledge.velocity.y * deltaTime);
                            this.ledge.hitBox.lowerLeft.set(this.ledge.position).sub(0.5f, 0.2f);
                            this.ledge.wobble += deltaTime;
                        }
                    }
                }
                // When the bird reaches a coin's height, the coin bursts into three projectiles
                // that can then hit the bird.
                this.count = this.coins.size();
                for (this.index = 0; this.index < this.count; this.index += 1) {
                    this.coin = this.coins.get(this.index);
                    this.coin.angle += deltaTime;
                    if (this.bird.position.y >= this.coin.position.y) {
                        this.events.onLaunch();
                        this.coinBursts.get(0).launch(this.coin.position, 0);
                        this.coinBursts.get(1).launch(this.coin.position, 1);
                        this.coinBursts.get(2).launch(this.coin.position, 2);
                        this.coins.remove(this.index);
                        this.count = this.coins.size();
                        // Passing a coin while boosted by a bonus (flapCount 1) also counts it as
                        // a pearl worth 30.
                        if (this.bird.flapCount == 1) {
                            this.pearlCount += 1;
                            this.score += 30;
                        }
                    }
                }
                this.coinBursts.get(0).update(deltaTime);
                this.coinBursts.get(1).update(deltaTime);
                this.coinBursts.get(2).update(deltaTime);
                // A milestone fires when y is within 2 above a multiple of 50 and that multiple is
                // more than 10 above the last one. At y 100.8 after 50, it fires for 100; at y
                // 101.5 the next frame, 100 - 100 is 0 and it does not.
                if (this.bird.position.y % 50.0f < 2.0f && this.bird.position.y >= 50.0f && (int) (this.bird.position.y / 50.0f) * 50 - this.lastMilestone > 10) {
                    this.milestone = (int) (this.bird.position.y / 50.0f) * 50;
                    this.birdBursts.get(0).launch(this.bird.position, 0);
                    this.birdBursts.get(1).launch(this.bird.position, 1);
                    this.birdBursts.get(2).launch(this.bird.position, 2);
                    this.lastMilestone = this.milestone;
                }
                this.birdBursts.get(0).update(deltaTime);
                this.birdBursts.get(1).update(deltaTime);
                this.birdBursts.get(2).update(deltaTime);
                this.count = this.friendBirds.size();
                for (this.index = 0; this.index < this.count; this.index += 1) {
                    this.friend = this.friendBirds.get(this.index);
                    this.friend.update(deltaTime);
                    // Passed friends, mode 1, stay visible until they rise 12 above where they
                    // started.
                    if (this.friend.mode == 1 && this.friend.position.y > this.friend.startY + 12.0f) {
                        this.friendBirds.remove(this.index);
                        this.count = this.friendBirds.size();
                    }
                }
                this.projectiles.get(0).update(deltaTime);
                this.projectiles.get(1).update(deltaTime);
                this.projectiles.get(2).update(deltaTime);
                // Everything below is skipped while the bird faces 2, except checkFall.
                if (this.bird.facing != 2) {
                    this.count = this.friendBirds.size();
                    for (this.index = 0; this.index < this.count; this.index += 1) {
                        this.friend = this.friendBirds.get(this.index);
                        // Passing an unpassed friend applies its moveTimer effect once: 3 gives
                        // +30 and 3 coins, 2 takes progress away, 4 gives a bundle, 1 sets
                        // bounceCount, and 0 sets hitCount. Every pass adds 50 more and launches
                        // three projectiles.
                        if (this.friend.mode != 1 && this.bird.position.y > this.friend.position.y) {
                            this.events.onLaunch();
                            if (this.friend.moveTimer == 3) {
                                this.score += 30;
                                this.coinCount += 3;
                                this.events.onMonsterHit();
                            }
                            if (this.friend.moveTimer == 2) {
                                // take away progress of a goal whose objects are still ahead
                                int item = 0;
                                // Above level 10 it searches for the first goal with progress and
                                // an object still above the bird, in the order Cloud3,
                                // TimedSprite, Coin, Bonus. Lower levels always fall to the coin
                                // penalty.
                                if (!(PlayScreen.score <= 10.0f)) {
                                    int jackCloudCount = this.clouds.size();
                                    for (int k2 = 0; k2 < jackCloudCount; k2 += 1) {
                                        this.cloud = this.clouds.get(k2);
                                        if (this.cloud.position.y > this.bird.position.y && this.levelMasks[this.levelIndex][0] == 1 && this.monsterCount > 0) {
                                            item = 1;
                                            break;
                                        }
                                    }
                                    if (item == 0) {
                                        int jackTimedCount = this.timedSprites.size();
                                        for (int k3 = 0; k3 < jackTimedCount; k3 += 1) {
                                            this.timed = this.timedSprites.get(k3);
                                            if (this.timed.position.y > this.bird.position.y && this.levelMasks[this.levelIndex][1] == 1 && this.birdCount > 0) {
                                                item = 2;
                                                break;
                                            }
                                        }
                                    }
                                    if (item == 0) {
                                        int jackCoinCount = this.coins.size();
                                        for (int k4 = 0; k4 < jackCoinCount; k4 += 1) {
                                            this.coin = this.coins.get(k4);
                                            if (this.coin.position.y > this.bird.position.y && this.levelMasks[this.levelIndex][2] == 1 && this.pearlCount > 0) {
                                                item = 3;
                                                break;
                                            }
                                        }
                                    }
                                    if (item == 0) {
                                        int jackBonusCount = this.bonuses.size();
                                        for (int k5 = 0; k5 < jackBonusCount; k5 += 1) {
                                            this.bonus = this.bonuses.get(k5);
                                            if (this.bonus.position.y > this.bird.position.y && this.levelMasks[this.levelIndex][3] == 1 && this.rocketCount > 0) {
                                                item = 4;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (item == 0) {
                                    this.score -= 30;
                                    this.coinCount -= 3;
                                    if (this.coinCount < 0) {
                                        this.coinCount = 0;
                                    }
                                    // Changing moveTimer to 20 through 24 records what was taken.
                                    // It also keeps the later moveTimer tests from matching, and
                                    // the projectiles launched below carry that value.
                                    this.friendBirds.get(this.index).moveTimer = 20;
                                }
                                if (item == 1) {
                                    this.score -= 50;
                                    this.monsterCount -= 1;
                                    this.friendBirds.get(this.index).moveTimer = 21;
                                }
                                if (item == 2) {
                                    this.score -= 30;
                                    this.birdCount -= 1;
                                    this.friendBirds.get(this.index).moveTimer = 22;
                                }
                                if (item == 3) {
                                    this.score -= 30;
                                    this.pearlCount -= 1;
                                    this.friendBirds.get(this.index).moveTimer = 23;
                                }
                                if (item == 4) {
                                    this.score -= 50;
                                    this.rocketCount -= 1;
                                    this.friendBirds.get(this.index).moveTimer = 24;
                                }
                                // The floor applies before the +50 that follows. With score 20,
                                // the coin penalty gives -10, clamped to 0, and the level then
                                // ends the pass with 50.
                                if (this.score < 0) {
                                    this.score = 0;
                                }
                                this.events.onHurt();
                            }
                            // The rival adds 110 and one each of monsters, birds and pearls, 160
                            // with the pass bonus.
                            if (this.friend.moveTimer == 4) {
                                this.score += 50;
                                this.monsterCount += 1;
                                this.score += 30;
                                this.birdCount += 1;
                                this.score += 30;
                                this.pearlCount += 1;
                                this.friendBirds.get(this.index).moveTimer = 4;
                                this.events.onMonsterHit();
                            }
                            // Passing a friend with moveTimer 1 or 0 gives 20 and 2 coins, plus
                            // bounceCount or hitCount, the same flags the WideSprite and Cloud2
                            // give.
                            if (this.friend.moveTimer == 1) {
                                this.score += 20;
                                this.coinCount += 2;
                                this.bird.bounceCount = 1;
                                this.events.onMonsterHit();
                            }
                            if (this.friend.moveTimer == 0) {
                                this.score += 20;
                                this.coinCount += 2;
                                this.bird.hitCount = 1;
                                this.events.onMonsterHit();
                            }
                            // The projectiles start from the friend and take the moveTimer,
                            // including any 20 to 24 set above.
                            this.projectiles.get(0).launch(this.friend.position, 0, this.friend.moveTimer);
                            this.projectiles.get(1).launch(this.friend.position, 1, this.friend.moveTimer);
                            this.projectiles.get(2).launch(this.friend.position, 2, this.friend.moveTimer);
                            this.friend.mode = 1;
                            this.score += 50;
                        }
                    }
                    // The main collision block runs only while the bird is not jumping, dropping,
                    // changed by a pickup or at a drop height.
                    if (this.bird.jumpFlag == 0 && this.bird.dropFlag == 0 && this.bird.state == 0 && this.bird.dropY == 0) {
                        if (this.bird.flapCount == 0) {
                            // Landing is checked only while not rising, on the first platform
                            // whose centre the bird is above.
                            if (!(this.bird.velocity.y > 0.0f)) {
                                this.count = this.platforms.size();
                                for (this.index = 0; this.index < this.count; this.index += 1) {
                                    this.platform = this.platforms.get(this.index);
                                    if (this.bird.position.y > this.platform.position.y && OverlapTester.overlapRectangles(this.bird.hitBox, this.platform.hitBox)) {
                                        this.bird.land();
                                        this.events.onLand();
                                        // Half the landings start the crumble: the platform stops
                                        // and vanishes 0.8 s later.
                                        if (this.random.nextFloat() > 0.5f) {
                                            this.platform.timer = 1;
                                            this.platform.phase = 0.0f;
                                            this.platform.velocity.x = 0.0f;
                                        }
                                        break;
                                    }
                                }
                            }
                            // Only the first overlapping checkpoint not yet used launches the bird
                            // up at 1.75 times fallSpeed, snaps it to the checkpoint's x and marks
                            // it used. Used checkpoints do not stop the search.
                            this.count = this.checkpoints.size();
                            this.checkpointTouched = 0;
                            for (this.index = 0; this.index < this.count; this.index += 1) {
                                this.checkpoint = this.checkpoints.get(this.index);
                                if (OverlapTester.overlapRectangles(this.bird.hitBox, this.checkpoint.hitBox)) {
                                    this.checkpointTouched = 1;
                                    if (this.checkpoint.frames != 1) {
                                        boolean gateMissed;
                                        Bird bird = this.bird;
                                        if (bird.flapCount == 1) {
                                            gateMissed = true;
                                        } else {
                                            bird.hovering = 1;
                                            bird.velocity.y = bird.fallSpeed * 1.75f;
                                            bird.facing = 0;
                                            bird.animTime = 0.0f;
                                            gateMissed = false;
                                        }
                                        if (!gateMissed) {
                                            this.checkpoint.frames = 1;
                                            this.bird.position.x = this.checkpoint.position.x;
                                            this.events.onCheckpoint();
                                        }
                                        break;
                                    }
                                }
                            }
                            if (this.checkpointTouched == 0) {
                                this.bird.hovering = 0;
                            }
                            // Touching a Bird2 without bounceCount costs a life with a stun and
                            // upward push, or with none left sets lives to 0 and hovers the bird.
                            // With bounceCount set, only hitY is recorded.
                            this.count = this.birds2.size();
                            for (this.index = 0; this.index < this.count; this.index += 1) {
                                this.bird2 = this.birds2.get(this.index);
                                if (OverlapTester.overlapRectangles(this.bird2.hitBox, this.bird.hitBox)) {
                                    if (this.bird.bounceCount == 0) {
                                        if (lives > 0) {
                                            lives -= 1;
                                            this.stunned = 1;
                                            this.eventTime = 0.0f;
                                            this.bird.position.y += 2.0f;
                                            this.bird.velocity.y = 10.0f;
                                            this.events.onShot();
                                            break;
                                        }
                                        this.bird.hover();
                                        lives = 0;
                                        this.events.onShot();
                                    } else {
                                        this.bird.hitY = this.bird2.position.y;
                                    }
                                }
                            }
                            // At level 3 the Cloud3 pause needs eventFlag 1, so it follows the
                            // Cloud2 pause.
                            this.count = this.clouds.size();
                            for (this.index = 0; this.index < this.count; this.index += 1) {
                                this.cloud = this.clouds.get(this.index);
                                if (this.cloud.position.y < this.bird.position.y + 3.0f && this.pendingEvent == 0 && PlayScreen.score == 3.0f && this.eventFlag == 1) {
                                    this.pendingEvent = 2;
                                    this.eventFlag = 2;
                                    this.eventTime = 0.0f;
                                    this.target = this.cloud.position;
                                    break;
                                } else if (OverlapTester.overlapRectangles(this.cloud.hitBox, this.bird.hitBox)) {
                                    // Without hitCount, a Cloud3 costs a life and is removed, or
                                    // with no life left hovers the bird. With hitCount, it is fed
                                    // instead: removed for 50 and one monster, and hitCount is
                                    // cleared.
                                    if (this.bird.hitCount == 0) {
                                        if (lives <= 0) {
                                            lives -= 1;
                                            this.bird.hover();
                                            this.events.onShot();
                                        } else {
                                            this.clouds.remove(this.index);
                                            this.count = this.clouds.size();
                                            lives -= 1;
                                            this.stunned = 1;
                                            this.eventTime = 0.0f;
                                            this.events.onShot();
                                        }
                                    } else {
                                        this.clouds.remove(this.index);
                                        this.count = this.clouds.size();
                                        this.bird.hitCount = 0;
                                        this.score += 50;
                                        this.events.onFeed();
                                        this.monsterCount += 1;
                                    }
                                }
                            }
                            // Handles the level-9 ledge pause. Touching a ledge costs a life and
                            // removes it, or with no life left hovers the bird.
                            this.count = this.ledges.size();
                            for (this.index = 0; this.index < this.count; this.index += 1) {
                                this.ledge = this.ledges.get(this.index);
                                if (this.ledge.position.y < this.bird.position.y + 3.0f && this.pendingEvent == 0 && PlayScreen.score == 9.0f && this.eventFlag == 0) {
                                    this.pendingEvent = 8;
                                    this.eventFlag = 1;
                                    this.eventTime = 0.0f;
                                    this.target = this.ledge.position;
                                    break;
                                } else if (OverlapTester.overlapRectangles(this.ledge.hitBox, this.bird.hitBox)) {
                                    if (lives <= 0) {
                                        lives -= 1;
                                        this.bird.hover();
                                    } else {
                                        this.ledges.remove(this.index);
                                        this.count = this.ledges.size();
                                        lives -= 1;
                                        this.stunned = 1;
                                        this.eventTime = 0.0f;
                                    }
                                    this.events.onShot();
                                }
                            }
                            // Only an active burst hurts. With a life left, all three coin bursts
                            // are switched off before the stun so one volley costs one life.
                            this.count = this.coinBursts.size();
                            for (this.index = 0; this.index < this.count; this.index += 1) {
                                this.burst = this.coinBursts.get(this.index);
                                if (OverlapTester.overlapRectangles(this.burst.hitBox, this.bird.hitBox) && this.burst.state == 1) {
                                    if (lives <= 0) {
                                        lives -= 1;
                                        this.bird.hover();
                                        this.burst.velocity.set(0.0f, 0.0f);
                                        this.burst.state = 0;
                                        this.burst.elapsed = 0.0f;
                                    } else {
                                        this.coinBursts.get(0).state = 0;
                                        this.coinBursts.get(1).state = 0;
                                        this.coinBursts.get(2).state = 0;
                                        lives -= 1;
                                        this.stunned = 1;
                                        this.eventTime = 0.0f;
                                    }
                                    this.events.onShot();
                                }
                            }
                        }
                        // Checked even while boosted: each bonus restarts the boost at 3 times
                        // fallSpeed, scores 50 and adds a rocket.
                        this.count = this.bonuses.size();
                        for (this.index = 0; this.index < this.count; this.index += 1) {
                            this.bonus = this.bonuses.get(this.index);
                            if (OverlapTester.overlapRectangles(this.bird.hitBox, this.bonus.hitBox)) {
                                this.bonuses.remove(this.index);
                                this.count = this.bonuses.size();
                                Bird bird = this.bird;
                                bird.flapCount = 1;
                                bird.velocity.y = bird.fallSpeed * 3.0f;
                                bird.facing = 0;
                                bird.animTime = 0.0f;
                                this.events.onRocket();
                                Bonus.count = 1;
                                this.score += 50;
                                this.rocketCount += 1;
                            }
                        }
                        // Pillars bounce the bird at 1.5 times fallSpeed only while it is not
                        // rising. Every overlapping pillar is handled, with no break.
                        if (!(this.bird.velocity.y > 0.0f)) {
                            this.count = this.pillars.size();
                            for (this.index = 0; this.index < this.count; this.index += 1) {
                                this.pillar = this.pillars.get(this.index);
                                if (this.bird.position.y > this.pillar.position.y && this.bird.velocity.y <= 0.0f && OverlapTester.overlapRectangles(this.bird.hitBox, this.pillar.hitBox)) {
                                    Bird bird = this.bird;
                                    bird.velocity.y = bird.fallSpeed * 1.5f;
                                    bird.facing = 0;
                                    bird.animTime = 0.0f;
                                    this.events.onBounce();
                                }
                            }
                        }
                        if (this.icon != null) {
                            if (this.icon.position.y < this.bird.position.y + 3.0f && this.pendingEvent == 0 && PlayScreen.score == 7.0f && this.eventFlag == 0) {
                                this.pendingEvent = 6;
                                this.eventFlag = 1;
                                this.eventTime = 0.0f;
                                this.target = this.icon.position;
                            } else if (OverlapTester.overlapRectangles(this.icon.hitBox, this.bird.hitBox)) {
                                this.events.onIcon();
                                if (GameStorage.musicEnabled) {
                                    Assets.soundBird.pause();
                                }
                                Bird bird = this.bird;
                                bird.jumpY = bird.position.y;
                                bird.jumpFlag = 1;
                                bird.velocity.y = 6.0f;
                                bird.facing = 0;
                                bird.animTime = 0.0f;
                                this.score += 30;
                                this.bird.hovering = 0;
                            }
                        }
                        boolean moverEvent = false;
                        this.count = this.movers.size();
                        for (this.index = 0; this.index < this.count; this.index += 1) {
                            this.mover = this.movers.get(this.index);
                            // Handles the level-5 mover pause. moverEvent records it so the
                            // checkpoint reset below is skipped on that frame.
                            if (this.mover.position.y < this.bird.position.y + 3.0f && this.pendingEvent == 0 && PlayScreen.score == 5.0f && this.eventFlag == 0) {
                                this.pendingEvent = 4;
                                this.eventFlag = 1;
                                this.eventTime = 0.0f;
                                this.target = this.mover.position;
                                moverEvent = true;
                                break;
                            } else if (OverlapTester.overlapRectangles(this.mover.hitBox, this.bird.hitBox)) {
                                // A mover hit makes the bird jump, costs 30 without a floor and
                                // removes the mover. The code passed to onMoverHit splits levels
                                // up to 10 from later ones.
                                this.bird.jump();
                                if (PlayScreen.score <= 10.0f) {
                                    this.events.onMoverHit(0);
                                } else {
                                    this.events.onMoverHit(1);
                                }
                                this.movers.remove(this.index);
                                this.score -= 30;
                                this.count = this.movers.size();
                            }
                        }
                        // When dropFlag reads 1 here and no mover pause began, every checkpoint is
                        // marked unused so it can lift the bird again.
                        if (!moverEvent && this.bird.dropFlag == 1) {
                            this.count = this.checkpoints.size();
                            for (this.index = 0; this.index < this.count; this.index += 1) {
                                this.checkpoint = this.checkpoints.get(this.index);
                                this.checkpoint.frames = 0;
                            }
                        }
                        checkPickups();
                    }
                    // Each group of checks keeps its own gate: wide sprites, Cloud2 and tokens
                    // need no drop, pickup change or drop height; coins and timed sprites need
                    // only dropY 0.
                    if (this.bird.dropFlag == 0 && this.bird.state == 0 && this.bird.dropY == 0) {
                        checkWideSprites();
                        checkClouds();
                        checkTokens();
                    }
                    if (this.bird.dropY == 0) {
                        checkCoins();
                        checkTimedSprites();
                    }
                    // Runs whenever the bird faces anything but 2, so reaching the top ends the
                    // level even while other gates are closed.
                    checkLanding();
                }
                // Runs on every normal-play frame, whatever the bird's facing.
                checkFall();
                return;
            }
            // First frame of a tutorial pause: the music pauses, the win sound plays and the
            // marker appears 1.5 below the target with a 0.7 s blink.
            if (this.eventTime == 0.0f) {
                if (GameStorage.musicEnabled) {
                    Assets.soundBird.pause();
                }
                if (GameStorage.soundEnabled) {
                    Assets.playIfSoundOn(Assets.soundWin);
                }
                Throttle throttle = this.throttle;
                float targetX = this.target.x;
                float targetY = this.target.y - 1.5f;
                throttle.state = 1;
                throttle.step = 1;
                throttle.scaleX = 3.0f;
                throttle.scaleY = 0.75f;
                throttle.position.set(targetX, targetY);
                throttle.speed = 0.7f;
            }
            // After four seconds play resumes. The marker resets, and scaleTween stops if a stun
            // ever created it.
            if (this.eventTime > 4.0f) {
                if (GameStorage.musicEnabled) {
                    Assets.soundBird.play();
                }
                this.pendingEvent = 0;
                this.throttle.reset();
                if (this.scaleTween != null) this.scaleTween.stop();
            }
            this.eventTime += deltaTime;
            Throttle throttle2 = this.throttle;
            // While the marker is active, step toggles every speed seconds. Each return to 1
            // counts a cycle when lastStage is not -1, and the marker resets after lastStage
            // cycles.
            if (throttle2.state != 0) {
                throttle2.timer += deltaTime;
                if (throttle2.timer >= throttle2.speed) {
                    throttle2.timer = 0.0f;
                    if (throttle2.step == 0) {
                        throttle2.step = 1;
                        if (throttle2.lastStage != -1) {
                            throttle2.count++;
                            if (throttle2.count == throttle2.lastStage) {
                                throttle2.count = 0;
                                throttle2.reset();
                            }
                        }
                    } else {
                        throttle2.step = 0;
                    }
                }
            }
        }
    }
}
