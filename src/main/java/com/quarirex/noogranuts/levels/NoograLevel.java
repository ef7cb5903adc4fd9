/*
 * Turns a level description read by AndEngine's LevelLoader into a timed schedule of falling
 * items, then plays that schedule frame by frame against an AbstractGameBase scene. The
 * constructor reads level attributes and registers entity loaders that fill mStaticObjects and
 * mFallingObjects in document order. initScene must then be called so the scene is known, tree
 * trunks are placed and the timers start. As an engine update handler, onUpdate first drains items
 * pushed through queueFallingObject and, only when nothing is queued, advances the level's own
 * list, where an endless entry keeps spawning random items with a gap that shrinks over time.
 */
package com.quarirex.noogranuts.levels;

import com.quarirex.noogranuts.scenes.AbstractGameBase;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.util.adt.pool.GenericPool;
import org.andengine.util.level.IEntityLoader;
import org.andengine.util.level.LevelLoader;
import org.xml.sax.Attributes;

public class NoograLevel implements IUpdateHandler {


    /**
     * Set from the "type" attribute; the constructor maps exactly these three spellings and keeps
     * Classic for anything else.
     */
    public enum GameType {
		Classic,
        Jungle,
        Survivel
	}
	
	public enum StaticObjectType {
		TreeTrunk,
		Other
	}
	
	/**
	 * The Endless entries choose a spawning mode rather than a single item, and Other marks a
	 * Delay entry, which reaches the default branch in onUpdate and spawns nothing while still
	 * consuming its wait.
	 */
	public enum FallingObjectType {
		Acorn,
		Macadamia,
		Walnut,
		GoldenAcorn,
		Pecan,
		Almond, 
		Pistachio,
		ChestNut,
		PeaNut,
		IronAcorn,
		Endless,
		EndlessWithRocks,
        EndlessChristmas,
        EndlessJungle,
		RockRed, 
		RockGray, 
		Clock, 
		Other,
	}
	
	/**
	 * One scheduled spawn. addAfterSeconds is the wait after the previous spawn from the same
	 * list, not an absolute time. hitCount is passed to the scene only on the queued path, and
	 * rotten only on the level-list path.
	 */
	class FallingObjectInfo {
		public FallingObjectType type;
		public float x = 0;
		public float addAfterSeconds = 0;
		public int hitCount = 0;
		public float maxVelocity = -1;
		public boolean rotten = false;
	}
	
	class StaticObjectInfo {
		public StaticObjectType type;
		public float x = 0;
		public float y = 0;
	}
	
	AbstractGameBase mGameScene;
	
	/**
	 * Starting spawn rate for the endless modes; reset restores it.
	 */
	static final float DEFAULT_RATE = 1.5f;	
	public String mInstructions = "Noogra Nuts";
	public int mMiniPlayersCount = 0;
	public int mRollingBallTime = 30;
	public int mHitCount = 3;
	public GameType mGameType = GameType.Classic;
	/**
	 * Weights for Acorn, Macadamia, Walnut and a gray rock, in that order, used only by the
	 * EndlessWithRocks branch.
	 */
	float mEndlessWithRocksProbability[] = { 0.225f, 0.175f, 0.15f, 0.45f };
	Random mRandom = new Random();
	
	ArrayList<StaticObjectInfo> mStaticObjects = new ArrayList<StaticObjectInfo>();
	ArrayList<FallingObjectInfo> mFallingObjects = new ArrayList<FallingObjectInfo>();
	/**
	 * First-in, first-out list of pool-obtained items added by queueFallingObject; they spawn in
	 * the order they were queued.
	 */
	ArrayList<FallingObjectInfo> mQueuedFallingObjects = new ArrayList<FallingObjectInfo>(10);
	/**
	 * Index in mFallingObjects of mCurrentFallingObject.
	 */
	int mCurrentFallingIndex = 0;
	/**
	 * mTimerSeconds is how long the current level item waits and mTimerSecondsElapsed is the time
	 * gathered toward it; overshoot is carried forward by subtracting rather than zeroing.
	 */
	private float mTimerSeconds = 0;
	private float mTimerSecondsElapsed = 0;
	/**
	 * Seconds since reset, clamped per frame and counted during queue frames too; it drives the
	 * rock speed and the jungle rotten chance.
	 */
	private float mTotalTimeElapsed = 0;

	
	/**
	 * Becomes null once a finite list has finished, after which the level path of onUpdate returns
	 * at once.
	 */
	FallingObjectInfo mCurrentFallingObject = null;
	private float mTimerSecondsQueue = 0;
	private float mTimerSecondsElapsedQueue = 0;
	/**
	 * Current endless rate; each endless spawn lowers it, so gaps shrink over play time.
	 */
	private float mCurrentRateEndless = DEFAULT_RATE;
	/**
	 * Item taken from the head of the queue that is waiting out its own addAfterSeconds.
	 */
	FallingObjectInfo mCurrentQueueItem = null;
	public String mName;
	
    /**
     * Only queued items come from this pool and go back to it after spawning or on reset; items
     * loaded from the level are created with new and stay in mFallingObjects.
     */
    GenericPool<FallingObjectInfo> mInfoPool  = new GenericPool<FallingObjectInfo>(50) {
		@Override
		protected FallingObjectInfo onAllocatePoolItem() {
			return new FallingObjectInfo();
		}
	};
	

	
	/**
	 * Attribute parsing is tolerant: a missing attribute or a parse failure prints the stack trace
	 * and leaves the default. The registered loaders return null, so the level loader builds no
	 * entities here and only records data into this object.
	 */
	public NoograLevel(LevelLoader pLevelLoader, Attributes pAttributes) {
		
		mName = pAttributes.getValue("name");
		mInstructions = pAttributes.getValue("instructions");
		if (mInstructions == null) {
			mInstructions = "Noogra Nuts";
		}
		else {
			// The regex matches a backslash followed by n, so a two-character escape written in
			// the attribute becomes a real line break.
			mInstructions = mInstructions.replaceAll("\\\\n", "\n");
		}
		if (pAttributes.getValue("miniPlayers") != null) {
			try {
				mMiniPlayersCount = Integer.parseInt(pAttributes.getValue("miniPlayers"));
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		// String comparisons are case-sensitive, so "classic" leaves the type at Classic by
		// default rather than by match.
		if (pAttributes.getValue("type") != null) {
			try {
                if (pAttributes.getValue("type").equals("Classic")) {
                    mGameType = GameType.Classic;
                }
				else if (pAttributes.getValue("type").equals("Jungle")) {
					mGameType = GameType.Jungle;
				}
				else if (pAttributes.getValue("type").equals("Survivel")) {
					mGameType = GameType.Survivel;
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		if (pAttributes.getValue("hitCount") != null) {
			try {
				mHitCount = Integer.parseInt(pAttributes.getValue("hitCount"));
			}
			catch(Exception e) {
				e.printStackTrace();
				// Restores the default explicitly, since a failed parse leaves the field at its
				// initializer of 3 anyway.
				mHitCount = 3;
			}
		}
		
		if (pAttributes.getValue("rollingBallTime") != null) {
			try {
				mRollingBallTime = Integer.parseInt(pAttributes.getValue("rollingBallTime"));
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		// Init, Goal and Time loaders record nothing; their attributes are ignored.
		pLevelLoader.registerEntityLoader("Init", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				return null;
			}
		});

		// x and y are required here: a missing one gives parseFloat a null and throws.
		pLevelLoader.registerEntityLoader("TreeTrunk", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				StaticObjectInfo info = new StaticObjectInfo();
				info.type = StaticObjectType.TreeTrunk;
				info.x = Float.parseFloat(pAttributes.getValue("x"));
				info.y = Float.parseFloat(pAttributes.getValue("y"));
				mStaticObjects.add(info);
				return null;
			}
		});
		
		pLevelLoader.registerEntityLoader("Goal", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				return null;
			}
		});
		
		pLevelLoader.registerEntityLoader("Time", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				return null;
			}
		});
		
		// Every nut, rock and clock tag goes through loadFallingObjectInfo, so the list order, and
		// thus the spawn order, follows the document.
		pLevelLoader.registerEntityLoader("Acorn", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				loadFallingObjectInfo(pAttributes, FallingObjectType.Acorn);
				return null;
			}
		});

		pLevelLoader.registerEntityLoader("GoldenAcorn", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				loadFallingObjectInfo(pAttributes, FallingObjectType.GoldenAcorn);
				return null;
			}
		});
		
		pLevelLoader.registerEntityLoader("Macadamia", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				loadFallingObjectInfo(pAttributes, FallingObjectType.Macadamia);
				return null;
			}
		});

		pLevelLoader.registerEntityLoader("Walnut", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				loadFallingObjectInfo(pAttributes, FallingObjectType.Walnut);
				return null;
			}
		});
		
		pLevelLoader.registerEntityLoader("Pecan", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				loadFallingObjectInfo(pAttributes, FallingObjectType.Pecan);
				return null;
			}
		});

		pLevelLoader.registerEntityLoader("Almond", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				loadFallingObjectInfo(pAttributes, FallingObjectType.Almond);
				return null;
			}
		});

		pLevelLoader.registerEntityLoader("RockRed", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				loadFallingObjectInfo(pAttributes, FallingObjectType.RockRed);
				return null;
			}
		});

		pLevelLoader.registerEntityLoader("RockGray", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				loadFallingObjectInfo(pAttributes, FallingObjectType.RockGray);
				return null;
			}
		});

		pLevelLoader.registerEntityLoader("Clock", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				loadFallingObjectInfo(pAttributes, FallingObjectType.Clock);
				return null;
			}
		});

		pLevelLoader.registerEntityLoader("Pistachio", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				loadFallingObjectInfo(pAttributes, FallingObjectType.Pistachio);
				return null;
			}
		});
		
		pLevelLoader.registerEntityLoader("ChestNut", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				loadFallingObjectInfo(pAttributes, FallingObjectType.ChestNut);
				return null;
			}
		});
		
		pLevelLoader.registerEntityLoader("PeaNut", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				loadFallingObjectInfo(pAttributes, FallingObjectType.PeaNut);
				return null;
			}
		});
		
		pLevelLoader.registerEntityLoader("IronAcorn", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				loadFallingObjectInfo(pAttributes, FallingObjectType.IronAcorn);
				return null;
			}
		});
		
		// A Delay reads only addAfterSeconds, so it pushes every later item back by that amount
		// without spawning anything.
		pLevelLoader.registerEntityLoader("Delay", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				FallingObjectInfo info = new FallingObjectInfo();
				info.type = FallingObjectType.Other;
				info.addAfterSeconds = Float.parseFloat(pAttributes.getValue("addAfterSeconds"));
				mFallingObjects.add(info);
				return null;
			}
		});
		
		// Endless entries read no attributes, so their addAfterSeconds is 0 and they start as soon
		// as the previous item has spawned.
		pLevelLoader.registerEntityLoader("EndlessFallingItems", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				FallingObjectInfo info = new FallingObjectInfo();
				info.type = FallingObjectType.Endless;
				mFallingObjects.add(info);
				return null;
			}
		});

		pLevelLoader.registerEntityLoader("EndlessFallingItemsWithRocks", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				FallingObjectInfo info = new FallingObjectInfo();
				info.type = FallingObjectType.EndlessWithRocks;
				mFallingObjects.add(info);
				return null;
			}
		});

        pLevelLoader.registerEntityLoader("EndlessFallingItemsChristmas", new IEntityLoader() {
            @Override
            public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
                FallingObjectInfo info = new FallingObjectInfo();
                info.type = FallingObjectType.EndlessChristmas;
                mFallingObjects.add(info);
                return null;
            }
        });

        pLevelLoader.registerEntityLoader("EndlessFallingItemsJungle", new IEntityLoader() {
            @Override
            public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
                FallingObjectInfo info = new FallingObjectInfo();
                info.type = FallingObjectType.EndlessJungle;
                mFallingObjects.add(info);
                return null;
            }
        });
	}	
	
	/**
	 * Must run before the first onUpdate, because onUpdate calls mGameScene without a null check.
	 */
	public void initScene(AbstractGameBase pGameScene) {
		mGameScene = pGameScene;
		
		//At first add the tree trunks
		for(StaticObjectInfo item : mStaticObjects) {
			if (item.type == StaticObjectType.TreeTrunk) {
				pGameScene.addTreeTrunk(item.x, item.y);
			}
		}

		//Reset and start falling items in this level
		reset();
	}
	
	@Override
	public void onUpdate(float pSecondsElapsed) {

		// A long stall, such as a 2 s pause, advances the timers by at most 0.3 s, so one frame
		// cannot release a burst of spawns.
		if (pSecondsElapsed > 0.3f) {
			pSecondsElapsed = 0.3f;
		}
		
		mTotalTimeElapsed += pSecondsElapsed;
		//Handle the queue list

		if (mQueuedFallingObjects.size() > 0 || mCurrentQueueItem != null) {
			// The queue clock runs only while something is queued or waiting, so an empty queue
			// starts each new item from zero.
			mTimerSecondsElapsedQueue += pSecondsElapsed;
		}
		// The head item's delay becomes the queue timer; later items wait in order behind it.
		if (mCurrentQueueItem == null && mQueuedFallingObjects.size() > 0) {
			mCurrentQueueItem = mQueuedFallingObjects.remove(0);
			mTimerSecondsQueue = mCurrentQueueItem.addAfterSeconds;
		}
		// The level's own falling items are handled only in frames without queued items
		boolean callHandler = true;
		// Every exit from this loop sets callHandler to false. Several queued items can spawn in
		// one frame: with delays 0.1 and 0.1 and 0.25 s gathered, both fire and 0.05 s is carried
		// over.
		while(mQueuedFallingObjects.size() > 0 || mCurrentQueueItem != null) {
			if (mTimerSecondsElapsedQueue >= mTimerSecondsQueue){

                switch(mCurrentQueueItem.type) {
                    case Acorn:
                        mGameScene.addAcornWithHitCount(mCurrentQueueItem.x, mCurrentQueueItem.hitCount);
                        break;
                    case GoldenAcorn:
                        mGameScene.addGoldenAcornWithHitCount(mCurrentQueueItem.x, mCurrentQueueItem.hitCount);
                        break;
                    case Macadamia:
                        mGameScene.addMacadamiaWithHitCount(mCurrentQueueItem.x, mCurrentQueueItem.hitCount);
                        break;
                    case Walnut:
                        mGameScene.addWalnutWithHitCount(mCurrentQueueItem.x, mCurrentQueueItem.hitCount);
                        break;
                    case Pecan:
                        mGameScene.addPecanWithHitCount(mCurrentQueueItem.x, mCurrentQueueItem.hitCount);
                        break;
                    case Almond:
                        mGameScene.addAlmondWithHitCount(mCurrentQueueItem.x, mCurrentQueueItem.hitCount);
                        break;
                    case RockRed:
                        mGameScene.addRockRed(mCurrentQueueItem.x);
                        break;
                    case RockGray:
                        mGameScene.addRockGray(mCurrentQueueItem.x);
                        break;
                    case Clock:
                        mGameScene.addClock(mCurrentQueueItem.x);
                        break;
                    case Pistachio:
                        mGameScene.addPistachioWithHitCount(mCurrentQueueItem.x, mCurrentQueueItem.hitCount);
                        break;
                    case ChestNut:
                        mGameScene.addChestNutWithHitCount(mCurrentQueueItem.x, mCurrentQueueItem.hitCount);
                        break;
                    case PeaNut:
                        mGameScene.addPeaNutWithHitCount(mCurrentQueueItem.x, mCurrentQueueItem.hitCount);
                        break;
                    case IronAcorn:
                        mGameScene.addIronAcornWithHitCount(mCurrentQueueItem.x, mCurrentQueueItem.hitCount);
                        break;
                    default:
                        break;
                }

                // Subtracting keeps the overshoot, so the next queued delay counts from when this
                // one was due, not from this frame.
                mTimerSecondsElapsedQueue -= mTimerSecondsQueue;
                if (mCurrentQueueItem != null) {
                    mInfoPool.recyclePoolItem(mCurrentQueueItem);
                    mCurrentQueueItem = null;
                    // When the queue empties, both queue timers are zeroed so the next queued item
                    // counts its delay from zero.
                    if (mQueuedFallingObjects.size() != 0) {
                        mCurrentQueueItem = mQueuedFallingObjects.remove(0);
                        mTimerSecondsQueue = mCurrentQueueItem.addAfterSeconds;
                    } else {
                        mTimerSecondsElapsedQueue = 0;
                        mTimerSecondsQueue = 0;
                        callHandler = false;
                        break;
                    }
                } else {
                    callHandler = false;
                    break;
                }
			}
			else {
				// The head item is not yet due; this frame belongs to the queue, and the level
				// list does not advance.
				callHandler = false;
				break;
			}
		}

		// True only when the while loop was never entered, so the level list's timer is frozen
		// while any queued item is pending.
		if (callHandler) {
			if (mCurrentFallingObject == null) {
				return;
			}
			
			mTimerSecondsElapsed += pSecondsElapsed;
			if (mTimerSecondsElapsed >= mTimerSeconds) {
				
				// Read before the switch because only some add methods return an object whose
				// mIsRotten flag can be set.
				boolean rotten = mCurrentFallingObject.rotten;
				switch(mCurrentFallingObject.type) {
				case Acorn:
					mGameScene.addAcorn(mCurrentFallingObject.x);
					break;
				case GoldenAcorn:
					mGameScene.addGoldenAcorn(mCurrentFallingObject.x);
					break;
				case Macadamia:
					mGameScene.addMacademia(mCurrentFallingObject.x).mIsRotten = rotten;
					break;
				case Walnut:
					mGameScene.addWalnut(mCurrentFallingObject.x).mIsRotten = rotten;
					break;
				case Pecan:
					mGameScene.addPecan(mCurrentFallingObject.x).mIsRotten = rotten;
					break;
				case Almond:
					mGameScene.addAlmond(mCurrentFallingObject.x).mIsRotten = rotten;
					break;
				case RockRed:
					mGameScene.addRockRed(mCurrentFallingObject.x);
					break;
				case RockGray:
					mGameScene.addRockGray(mCurrentFallingObject.x);
					break;
				case Clock:
					mGameScene.addClock(mCurrentFallingObject.x);
					break;
				case Pistachio:
					mGameScene.addPistachio(mCurrentFallingObject.x).mIsRotten = rotten;
					break;
				case ChestNut:
					mGameScene.addChestNut(mCurrentFallingObject.x).mIsRotten = rotten;
					break;
				case PeaNut:
					mGameScene.addPeaNut(mCurrentFallingObject.x).mIsRotten = rotten;
					break;
				case IronAcorn:
					mGameScene.addIronAcorn(mCurrentFallingObject.x);
					break;
				case EndlessWithRocks:
					// This picks an index from the cumulative weights 0.225, 0.175, 0.15 and 0.45,
					// which sum to 1. The last-index check catches a rand at or above a float sum
					// that falls just short of 1.
					float r = mEndlessWithRocksProbability[0];
					int index = 0;
					// For example, rand = 0.5 fails 0.225 and 0.4, then passes at 0.55, so index 2
					// spawns a Walnut; rand = 0.9 reaches index 3 and a rock.
					float rand = mRandom.nextFloat();
					while(true) {
						if (rand < r || index == mEndlessWithRocksProbability.length - 1) {
							break;
						}
						index++;
						r += mEndlessWithRocksProbability[index];
					}
					
					
					switch(index) {
					case 0:
						mGameScene.addAcorn(-1);
						break;
					case 1:
						mGameScene.addMacademia(-1);
						break;
					case 2:
						mGameScene.addWalnut(-1);
						break;
					case 3:
						// The rock speed stays at 4 until 175 s have passed, then grows as 4 * t /
						// 175, capped at 13.
						float velocity = 4;
						// At t = 350 s the factor is 2 and the speed 8; the cap of 13 is reached
						// from t = 568.75 s.
						float timeFactor = (mTotalTimeElapsed / 175.0f);
						if (timeFactor > 1) {
							velocity = velocity * timeFactor;
							if (velocity > 13) {
								velocity = 13;
							}
						}
						mGameScene.addRockGraySpeed(-1, velocity );
						break;
					}

					// Carries overshoot into the next randomly drawn gap; with rate 1.5 that gap
					// falls between 0.25 and 1.75 s.
					mTimerSecondsElapsed -= mTimerSeconds;
					// The next gap is a random value between rate/6 and rate*7/6.
					mTimerSeconds = mCurrentRateEndless / 6 + mCurrentRateEndless * mRandom.nextFloat();
					
					// The rate drops by 0.05 per spawn and is floored at 0.6.
					mCurrentRateEndless -= 0.05f;
					// From 1.5, the floor is reached after 18 spawns, giving gaps between 0.1 and
					// 0.7 s from then on.
					if (mCurrentRateEndless < 0.6f) {
						mCurrentRateEndless = 0.6f;
					}
					
					break;
				case Endless:
					// Each of the three nut kinds is equally likely.
					int i = mRandom.nextInt(3);
					
					
					switch(i) {
					case 0:
						mGameScene.addAcorn(-1);
						break;
					case 1:
						mGameScene.addMacademia(-1);
						break;
					case 2:
						mGameScene.addWalnut(-1);
						break;
					}

					mTimerSecondsElapsed -= mTimerSeconds;
					// The base is rate/7.5 here.
					mTimerSeconds = mCurrentRateEndless / 7.5f + mCurrentRateEndless * mRandom.nextFloat();
					
					mCurrentRateEndless -= 0.05f;
					if (mCurrentRateEndless < 0.6f) {
						mCurrentRateEndless = 0.6f;
					}
					
					break;
				case EndlessChristmas:
					// Four equal cases, and case 2 spawns two items at once, a Walnut and a
					// ChestNut.
					i = mRandom.nextInt(4);


					switch(i) {
					case 0:
						mGameScene.addAcorn(-1);
						break;
					case 1:
						mGameScene.addMacademia(-1);
						break;
					case 2:
						mGameScene.addWalnut(-1);
                        mGameScene.addChestNut(-1);
						break;
                    case 3:
						mGameScene.addChestNut(-1);
                        break;
					}

					mTimerSecondsElapsed -= mTimerSeconds;
					mTimerSeconds = mCurrentRateEndless / 7.5f + mCurrentRateEndless * mRandom.nextFloat();

					mCurrentRateEndless -= 0.05f;
					if (mCurrentRateEndless < 0.6f) {
						mCurrentRateEndless = 0.6f;
					}

					break;
                case EndlessJungle:
                    // The chance of a rotten item rises with play time as t/120, clamped to
                    // 0.1..0.9.
                    float infectionChance = mTotalTimeElapsed / 120.0f;
                    if (infectionChance < 0.1f) {
                        infectionChance = 0.1f;
                    }
                    else if (infectionChance > 0.9f) {
                        infectionChance = 0.9f;
                    }
                    // A single draw decides rotten for the whole spawn, so both items of case 2
                    // share one flag, and Acorns are never made rotten.
                    int infectedCount = 0;
                    if (mRandom.nextFloat() < infectionChance)
                        infectedCount++;
                    i = mRandom.nextInt(4);

                    switch(i) {
                        case 0:
                            mGameScene.addAcorn(-1);
                            break;
                        case 1:
                            mGameScene.addMacademia(-1).mIsRotten = infectedCount != 0;
                            break;
                        case 2:
                            mGameScene.addWalnut(-1).mIsRotten = infectedCount != 0;
                            mGameScene.addChestNut(-1).mIsRotten = infectedCount != 0;
                            break;
                        case 3:
                            mGameScene.addChestNut(-1).mIsRotten = infectedCount != 0;
                            break;
                    }

                    mTimerSecondsElapsed -= mTimerSeconds;
                    mTimerSeconds = mCurrentRateEndless / 6 + mCurrentRateEndless * mRandom.nextFloat();

                    mCurrentRateEndless -= 0.05f;
                    if (mCurrentRateEndless < 0.6f) {
                        mCurrentRateEndless = 0.6f;
                    }

                    break;
				default:
					
					break;
				}
				// Moving the index past an endless entry does not stop it: if it was the last
				// entry, the else branch keeps it current and it spawns again.
				mCurrentFallingIndex++;
				if (mCurrentFallingIndex < mFallingObjects.size()) {
					mCurrentFallingObject = mFallingObjects.get(mCurrentFallingIndex);
					// For timed entries this carries overshoot, so delays of 1.0 then 2.0 spawn
					// the second item 3.0 s after start even if the first fired late in its frame.
					mTimerSecondsElapsed -= mTimerSeconds;
					mTimerSeconds = mCurrentFallingObject.addAfterSeconds;
				}
				else {
					//Endless items keep falling; otherwise report that nothing more will fall
					if (mCurrentFallingObject.type != FallingObjectType.Endless && 
						mCurrentFallingObject.type != FallingObjectType.EndlessWithRocks &&
                        mCurrentFallingObject.type != FallingObjectType.EndlessChristmas &&
                        mCurrentFallingObject.type != FallingObjectType.EndlessJungle) {
						// Clearing the current item makes later frames return early, so
						// onNoMoreFallingObjects fires once per play-through.
						mCurrentFallingObject = null;
						mGameScene.onNoMoreFallingObjects();
					}
				}
			}
		}
	}

	@Override
	public void reset() {
		mCurrentRateEndless = DEFAULT_RATE;
		mTotalTimeElapsed = 0;
		mCurrentFallingIndex = 0;
		mTimerSecondsElapsed = 0;
		
		mTimerSecondsQueue = 0;
		mTimerSecondsElapsedQueue = 0;
		// Queued items go back to the pool before the list is cleared, so they can be obtained
		// again by queueFallingObject.
		for(FallingObjectInfo item : mQueuedFallingObjects) {
			mInfoPool.recyclePoolItem(item);
		}
		mQueuedFallingObjects.clear();
		mCurrentQueueItem = null;
		
		// An empty level list leaves mCurrentFallingObject as it was, which is null for a level
		// that was never started, so nothing falls from the list.
		if (mFallingObjects.size() > 0) {
			mCurrentFallingObject = mFallingObjects.get(mCurrentFallingIndex);
			mTimerSeconds = mCurrentFallingObject.addAfterSeconds;
		}
		
	}
	
	/**
	 * Items run in call order; each one's addAfterSeconds counts from the previous queued spawn,
	 * or from zero when the queue was empty, and the level list pauses until the queue drains.
	 */
	public void queueFallingObject(FallingObjectType type, float x, float addAfterSeconds, int hitCount, float maxVelocity) {
		FallingObjectInfo item = mInfoPool.obtainPoolItem();
		item.maxVelocity = maxVelocity;
		item.type = type;
		item.x = x;
		item.addAfterSeconds = addAfterSeconds;
		item.hitCount = hitCount;
		mQueuedFallingObjects.add(item);
	}
	
	/**
	 * x and addAfterSeconds are required and a missing one throws from parseFloat; rotten is
	 * optional and becomes true only for the text "true", ignoring case.
	 */
	protected void loadFallingObjectInfo(Attributes pAttributes, FallingObjectType type) {
		FallingObjectInfo info = new FallingObjectInfo();
		info.type = type;
		info.x = Float.parseFloat(pAttributes.getValue("x"));
		info.addAfterSeconds = Float.parseFloat(pAttributes.getValue("addAfterSeconds"));
		if (pAttributes.getValue("rotten") != null) {
			info.rotten = Boolean.parseBoolean(pAttributes.getValue("rotten"));
		}
		mFallingObjects.add(info);
	}

}
