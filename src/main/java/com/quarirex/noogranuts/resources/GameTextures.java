/*
 * Parses twenty texture-packer sheet descriptions from the assets when constructed, copies named
 * regions out of them into public fields, and preallocates sprite, animated-sprite and effect
 * pools built on those regions. Construction only builds pack, region and pool objects. A sheet's
 * texture reaches the engine's texture manager only through its loadX method and leaves through
 * the matching unloadX, so a scene calls the load before drawing from that sheet. The game mode,
 * splash, teaser and tutorial regions are assigned inside their load methods, and the font only in
 * loadCommon, so those fields stay null until then.
 */
package com.quarirex.noogranuts.resources;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import com.quarirex.noogranuts.resources.pools.AnimateAchievementPool;
import com.quarirex.noogranuts.resources.pools.AnimateEatPool;
import com.quarirex.noogranuts.resources.pools.AnimateHitPool;
import com.quarirex.noogranuts.resources.pools.AnimateScorePool;
import com.quarirex.noogranuts.resources.pools.AnimatedSpritePool;
import com.quarirex.noogranuts.resources.pools.SpritePool;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import java.util.Random;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ColorParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackerTextureRegion;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.adt.pool.GenericPool;

/**
 * State lives in instance fields, and only getTiledFromTexturePack is static, so that helper works
 * on any TexturePack without an instance. Most fields are public and written once, and scenes read
 * them directly rather than through getters. Renaming, moving or retyping a field therefore means
 * changing every reader of it. Regions and pools are set in the constructor except the ones
 * assigned by loadGameMode, loadSplash, loadTeaser and loadTutorial, and the font set by
 * loadCommon.
 */
public class GameTextures {

    /* Members */
    private Engine mEngine;
    /**
     * Used here only for getAssets: the constructor reads the pack descriptions through it, and
     * loadCommon reads the font file through it.
     */
    private Context mGameActivity;
    /**
     * Null until loadCommon first runs. Each later call replaces it with a new Font on a new
     * atlas, so text objects built earlier keep pointing at the previous Font.
     */
    public Font mFont;
    /**
     * The atlas that the current mFont renders into. unloadCommon passes this field to
     * unloadTexture, so after a second loadCommon the atlas made by the first call is no longer
     * reachable from this class.
     */
    private Texture mFontTexture;
    /**
     * One generator shared through this public field. It is created with the no-argument Random
     * constructor, so its sequence is not fixed from run to run.
     */
    public Random mRandom = new Random();

    /* Sprite sheets */
    TexturePack spritesheetTexturesForest;
    /**
     * This field and the pack fields around it are package-private and are assigned by the
     * constructor's try block in the same order as they are declared here. If one loader throws,
     * that field and every field loaded after it in the block stay null.
     */
    TexturePack spritesheetTexturesForestGround;
    TexturePack spritesheetTexturesAchievements;
    TexturePack spritesheetTexturesCommon;
    TexturePack spritesheetTexturesDesert;
    TexturePack spritesheetTexturesDesertGround;
    TexturePack spritesheetTexturesJungle;
    TexturePack spritesheetTexturesJungleGround;
    TexturePack spritesheetTexturesChristmas;
    TexturePack spritesheetTexturesChristmasGround;
    TexturePack spritesheetTexturesGame;
    TexturePack spritesheetTexturesGameMode;
    TexturePack spritesheetTexturesGameDance;
    TexturePack spritesheetTexturesGameStore;
    TexturePack spritesheetTexturesMain;
    TexturePack spritesheetTexturesMenuCommon;
    TexturePack spritesheetTexturesSplash;
    TexturePack spritesheetTexturesTeaser;
    TexturePack spritesheetTexturesTutorial;
    TexturePack spritesheetTexturesNuts;

    /**
     * Works in dependent stages: it parses every pack first, then alternates region lookups with
     * pool construction. Each pool comes after the field holding its region, because SpritePool
     * and AnimatedSpritePool take the region value when they are constructed; a pool built before
     * its region field was assigned would hold null. For example, mSpriteDangerPool is built from
     * mTextureRegionDanger, which is read from the common sheet much earlier. Field initializers
     * such as mParticlePool and mRandom have already run when this body starts.
     */
    public GameTextures(Engine pEngine, Context activity) {
        // Both arguments are kept for later: the engine supplies the texture, font and vertex
        // buffer managers used everywhere below, and the context supplies assets.
        mEngine = pEngine;
        mGameActivity = activity;
        // All twenty loads share one try block, so the first loader that throws skips every load
        // after it in the block.
        try {
            // Each pack gets its own TexturePackLoader on the engine's texture manager with gfx/
            // as the loader's base path, and loadFromAsset reads the named description through the
            // asset manager. This class calls loadTexture on the pack's texture only inside the
            // loadX methods, never here.
            spritesheetTexturesForest = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesForest.xml");
            spritesheetTexturesForestGround = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesForestGround.xml");
            spritesheetTexturesAchievements = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesAchievements.xml");
            spritesheetTexturesCommon = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesCommon.xml");
            spritesheetTexturesDesert = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesDesert.xml");
            spritesheetTexturesDesertGround = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesDesertGround.xml");
            spritesheetTexturesJungle = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesJungle.xml");
            spritesheetTexturesJungleGround = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesJungleGround.xml");
            spritesheetTexturesChristmas = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesChristmas.xml");
            spritesheetTexturesChristmasGround = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesChristmasGround.xml");
            spritesheetTexturesGame = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesGame.xml");
            spritesheetTexturesGameMode = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesGameMode.xml");
            spritesheetTexturesGameDance = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesGameDance.xml");
            spritesheetTexturesGameStore = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesGameStore.xml");
            spritesheetTexturesMain = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesMain.xml");
            spritesheetTexturesMenuCommon = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesMenuCommon.xml");
            spritesheetTexturesSplash = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesSplash.xml");
            spritesheetTexturesTeaser = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesTeaser.xml");
            spritesheetTexturesTutorial = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesTutorial.xml");
            spritesheetTexturesNuts = new TexturePackLoader(mEngine.getTextureManager(), "gfx/")
                    .loadFromAsset(mGameActivity.getAssets(), "TexturesNuts.xml");

        } catch (final Exception e) {
            // Printing the stack trace is the only handling. Construction goes on, and the region
            // lookups below read every pack field, including any that the failed load left null.
            e.printStackTrace();
        }

        // batchAllocatePoolItems fills a pool up front. obtainPoolItem takes from these items and
        // allocates more only after they run out, so the counts here (10 eat, 20 hit, 15 score, 2
        // achievement) set how many can be handed out before any allocation during play.
        mAnimateEatPool = new AnimateEatPool();
        mAnimateEatPool.batchAllocatePoolItems(10);
        mAnimateHitPool = new AnimateHitPool();
        mAnimateHitPool.batchAllocatePoolItems(20);
        mAnimateScorePool = new AnimateScorePool();
        mAnimateScorePool.batchAllocatePoolItems(15);
        mAnimateAchievementPool = new AnimateAchievementPool();
        mAnimateAchievementPool.batchAllocatePoolItems(2);

        // Twelve columns in one row give tiles 0 to 11. Tiled fields are built by
        // getTiledFromTexturePack as new objects, while the plain fields below hold the region
        // objects stored in the pack's library.
        mTextureRegionScoreLarge = getTiledFromTexturePack(spritesheetTexturesCommon, TexturesCommon.NUMBERS_LARGE_ID, 12, 1);
        // Ids are constants from the per-sheet id classes. A plain get does no checking here, so
        // an id the pack lacks leaves null in the field, and nothing fails until the field is
        // used.
        mTextureRegionJoyStickBase = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.ONSCREEN_CONTROL_BASE_ID);
        mTextureRegionJoyStickKnob = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.ONSCREEN_CONTROL_KNOB_ID);
        mTextureRegionJoyStickLeft = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.ARROW_DIRECTION_ID);
        // Two columns and one row give frames 0 and 1. The checkbox and both toggles below use the
        // same two-frame layout.
        mTextureRegionMenuLeftRightStick = getTiledFromTexturePack(spritesheetTexturesCommon, TexturesCommon.ARROWS_ID, 2, 1);
        mTextureRegionMenuCheckbox = getTiledFromTexturePack(spritesheetTexturesCommon, TexturesCommon.CHECKBOX_ID, 2, 1);
        // Button, menu and icon regions for the common sheet; every screen that draws them depends
        // on loadCommon as well as on its own sheet.
        mTextureRegionButtonOK = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.BUTTON_OK_ID);
        mTextureRegionMenuQuit = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.MENU_QUIT_ID);
        mTextureRegionMenuMultiPlayer = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.MENU_MULTIPLAYER_ID);
        mTextureRegionMenuHeyZap = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.HAYZAP_ID);
        mTextureRegionMenuMoreApps = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.MORE_APPS_ID);
        mTextureRegionMenuIcon = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.ICON_ID);
        mTextureRegionMenuFeint = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.FEINT_ID);
        // Danger comes from the common sheet. mSpriteDangerPool, built from it later, sits among
        // the nuts-sheet pools, but its sprites draw only while the common sheet is loaded, not
        // the nuts sheet.
        mTextureRegionDanger = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.DANGER_ID);
        mTextureRegionMenuBack = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.BACK_ID);
        mTextureRegionMenuToggleSound = getTiledFromTexturePack(spritesheetTexturesCommon, TexturesCommon.TOGGLE_SOUND_ID, 2, 1);
        mTextureRegionMenuToggleMusic = getTiledFromTexturePack(spritesheetTexturesCommon, TexturesCommon.TOGGLE_MUSIC_ID, 2, 1);

        // Score window, hat, coin and level-result regions also come from the common sheet, so
        // screens using them need loadCommon even when their main sheet is another one.
        mTextureRegionBestScoreWindow = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.BEST_SCORE_WINDOW_ID);
        mTextureRegionBestScore = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.BEST_SCORE_ID);
        mTextureRegionHatBG = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.BG_HAT_ID);
        mTextureRegionHatInfo = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.HAT_INFO_ID);
        mTextureRegionHatUse = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.MENU_USE_ID);
        mTextureRegionCoin = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.NOOGRA_COIN_ID);
        mTextureRegionMenuHatsClone = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.HATS_ID);
        mTextureRegionMenuRetryLevel = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.RETRY_LEVEL_ID);
        mTextureRegionMenuNextLevel = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.NEXT_LEVEL_ID);
        mTextureRegionMenuBgLevel = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.LEVEL_BG_ID);
        mTextureRegionMenuCompleteLevel = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.LEVEL_COMPLETED_ID);
        mTextureRegionMenuFailedLevel = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.LEVEL_FAILED_ID);
        // Three separate star regions, one per position id, rather than one tiled strip, so each
        // star can be placed and animated on its own.
        mTextureRegionLevelStar1 = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.STAR_LEFT_ID);
        mTextureRegionLevelStar2 = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.STAR_MIDDLE_ID);
        mTextureRegionLevelStar3 = spritesheetTexturesCommon.getTexturePackTextureRegionLibrary().get(TexturesCommon.STAR_RIGHT_ID);

        // Desert scenery is split over two sheets: sky gradient, clouds, grass, rocks, shade and
        // tumbleweed come from the desert sheet, and the ground comes from the desert ground
        // sheet. loadDesert loads both.
        mTextureRegionCloudBigDesert = spritesheetTexturesDesert.getTexturePackTextureRegionLibrary().get(TexturesDesert.DESERT_CLOUD_BIG_ID);
        mTextureRegionCloudMediumDesert = spritesheetTexturesDesert.getTexturePackTextureRegionLibrary().get(TexturesDesert.DESERT_CLOUD_MED_ID);
        mTextureRegionCloudSmallDesert = spritesheetTexturesDesert.getTexturePackTextureRegionLibrary().get(TexturesDesert.DESERT_CLOUD_SMALL_ID);
        mTextureRegionBackgroundDesert = spritesheetTexturesDesert.getTexturePackTextureRegionLibrary().get(TexturesDesert.DESERT_GRADIENT_ID);
        mTextureRegionGrassBackDesert = spritesheetTexturesDesert.getTexturePackTextureRegionLibrary().get(TexturesDesert.DESERT_GRASS_BACKGROUND_ID);
        mTextureRegionGroundDesert = spritesheetTexturesDesertGround.getTexturePackTextureRegionLibrary().get(TexturesDesertGround.DESERT_GROUND_ID);
        // Widens the ground region to a whole number of its own widths, always strictly more than
        // SCENE_WIDTH. An exact fit still gets one extra width.
        mTextureRegionGroundDesert.setTextureWidth((int) ((AbstractGameBase.SCENE_WIDTH / mTextureRegionGroundDesert.getWidth() + 1)) * mTextureRegionGroundDesert.getWidth());
        // These two regions feed mSpriteShadeDesertPool and mSpriteTumbleWeedPool below, which are
        // built only after both fields are set.
        mTextureRegionShadeDesert = spritesheetTexturesDesert.getTexturePackTextureRegionLibrary().get(TexturesDesert.DESERT_SHADE_ID);
        mTextureRegionTumbleWeed = spritesheetTexturesDesert.getTexturePackTextureRegionLibrary().get(TexturesDesert.TUMBLEWEED_ID);

        // Each rock colour has a whole region plus a left and a right half. The whole regions feed
        // the red and gray rock pools of 20, and the halves feed the four shell pools of five
        // sprites each.
        mTextureRegionGrayRock = spritesheetTexturesDesert.getTexturePackTextureRegionLibrary().get(TexturesDesert.ROCK_GRAY_ID);
        mTextureRegionGrayRockLeft = spritesheetTexturesDesert.getTexturePackTextureRegionLibrary().get(TexturesDesert.ROCK_GRAY_LEFT_ID);
        mTextureRegionGrayRockRight = spritesheetTexturesDesert.getTexturePackTextureRegionLibrary().get(TexturesDesert.ROCK_GRAY_RIGHT_ID);
        mTextureRegionRedRock = spritesheetTexturesDesert.getTexturePackTextureRegionLibrary().get(TexturesDesert.ROCK_RED_ID);
        mTextureRegionRedRockLeft = spritesheetTexturesDesert.getTexturePackTextureRegionLibrary().get(TexturesDesert.ROCK_RED_LEFT_ID);
        mTextureRegionRedRockRight = spritesheetTexturesDesert.getTexturePackTextureRegionLibrary().get(TexturesDesert.ROCK_RED_RIGHT_ID);

        // Jungle regions come from the jungle sheet, and the ground and foreground grass from the
        // jungle ground sheet; loadJungle loads both.
        mTextureRegionJungleTreeLeft = spritesheetTexturesJungle.getTexturePackTextureRegionLibrary().get(TexturesJungle.TREE_LEFT_ID);
        mTextureRegionJungleTreeMiddle = spritesheetTexturesJungle.getTexturePackTextureRegionLibrary().get(TexturesJungle.TREE_MIDDLE_ID);
        mTextureRegionJungleTreeRight = spritesheetTexturesJungle.getTexturePackTextureRegionLibrary().get(TexturesJungle.TREE_RIGHT_ID);
        mTextureRegionBackgroundJungle = spritesheetTexturesJungle.getTexturePackTextureRegionLibrary().get(TexturesJungle.BACKGROUND_JUNGLE_ID);
        mTextureRegionGrassBackJungle = spritesheetTexturesJungle.getTexturePackTextureRegionLibrary().get(TexturesJungle.GRASS_BACKGROUND_JUNGLE_ID);
        mTextureRegionRockBall = spritesheetTexturesJungle.getTexturePackTextureRegionLibrary().get(TexturesJungle.BALL_ID);
        mTextureRegionShadeJungle = spritesheetTexturesJungle.getTexturePackTextureRegionLibrary().get(TexturesJungle.SHADE_JUNGLE_ID);
        mTextureRegionGroundJungle = spritesheetTexturesJungleGround.getTexturePackTextureRegionLibrary().get(TexturesJungleGround.GROUND_JUNGLE_ID);
        // Worked example for this widening, with a scene width of 800 and a ground region 256
        // wide: 800 / 256 = 3.125, plus 1 is 4.125, truncated to 4, times 256 gives 1024.
        // setTextureWidth changes the region object held in the pack's library, so any later get
        // of the same id from this pack returns the widened region too.
        mTextureRegionGroundJungle.setTextureWidth((int) ((AbstractGameBase.SCENE_WIDTH / mTextureRegionGroundJungle.getWidth() + 1)) * mTextureRegionGroundJungle.getWidth());
        mTextureRegionGrassFrontJungle = spritesheetTexturesJungleGround.getTexturePackTextureRegionLibrary().get(TexturesJungleGround.GRASS_FORGROUND_JUNGLE_ID);
        // Foreground grass gets the same widening. With an 800-wide scene and a 300-wide region:
        // 800 / 300 ≈ 2.67, plus 1 ≈ 3.67, truncated to 3, times 300 gives 900.
        mTextureRegionGrassFrontJungle.setTextureWidth((int) ((AbstractGameBase.SCENE_WIDTH / mTextureRegionGrassFrontJungle.getWidth() + 1)) * mTextureRegionGrassFrontJungle.getWidth());

        // Christmas scenery also spans two sheets, and loadChristmas loads them together.
        mTextureRegionBackgroundChristmas = spritesheetTexturesChristmas.getTexturePackTextureRegionLibrary().get(TexturesChristmas.SNOW_GRADIENT_ID);
        mTextureRegionGrassBackChristmas = spritesheetTexturesChristmas.getTexturePackTextureRegionLibrary().get(TexturesChristmas.SNOW_GRASS_BACKGROUND_ID);
        mTextureRegionShadeChristmas = spritesheetTexturesChristmas.getTexturePackTextureRegionLibrary().get(TexturesChristmas.SNOW_SHADE_ID);
        mTextureRegionGroundChristmas = spritesheetTexturesChristmasGround.getTexturePackTextureRegionLibrary().get(TexturesChristmasGround.SNOW_GROUND_ID);

        // A SpritePool takes a region and the engine's vertex buffer object manager, the same pair
        // used by every pool here. Each shade pool starts with 20 sprites.
        mSpriteShadeJunglePool = new SpritePool(mTextureRegionShadeJungle, mEngine.getVertexBufferObjectManager());
        mSpriteShadeJunglePool.batchAllocatePoolItems(20);
        mSpriteShadeChristmasPool = new SpritePool(mTextureRegionShadeChristmas, mEngine.getVertexBufferObjectManager());
        mSpriteShadeChristmasPool.batchAllocatePoolItems(20);
        // The snow ball region goes straight into the pool and is kept in no field, so this pool
        // is the only way to reach it. One sprite is preallocated.
        mSpriteSnowBallPool = new SpritePool(spritesheetTexturesChristmas.getTexturePackTextureRegionLibrary().get(TexturesChristmas.SNOW_BALL_ID), mEngine.getVertexBufferObjectManager());
        mSpriteSnowBallPool.batchAllocatePoolItems(1);
        mSpriteShadeDesertPool = new SpritePool(mTextureRegionShadeDesert, mEngine.getVertexBufferObjectManager());
        mSpriteShadeDesertPool.batchAllocatePoolItems(20);
        mSpriteRedRockPool = new SpritePool(mTextureRegionRedRock, mEngine.getVertexBufferObjectManager());
        mSpriteRedRockPool.batchAllocatePoolItems(20);
        mSpriteGrayRockPool = new SpritePool(mTextureRegionGrayRock, mEngine.getVertexBufferObjectManager());
        mSpriteGrayRockPool.batchAllocatePoolItems(20);
        mSpriteTumbleWeedPool = new SpritePool(mTextureRegionTumbleWeed, mEngine.getVertexBufferObjectManager());
        mSpriteTumbleWeedPool.batchAllocatePoolItems(1);
        // Built from mTextureRegionRockBall, which comes from the jungle sheet, although this pool
        // sits among the desert pools.
        mSpriteRockBallPool = new SpritePool(mTextureRegionRockBall, mEngine.getVertexBufferObjectManager());
        mSpriteRockBallPool.batchAllocatePoolItems(1);

        // Shell pools for the rock halves, five sprites each; their regions were read from the
        // desert sheet above.
        mSpriteRockGrayRightShellPool = new SpritePool(mTextureRegionGrayRockRight, mEngine.getVertexBufferObjectManager());
        mSpriteRockGrayRightShellPool.batchAllocatePoolItems(5);
        mSpriteRockGrayLeftShellPool = new SpritePool(mTextureRegionGrayRockLeft, mEngine.getVertexBufferObjectManager());
        mSpriteRockGrayLeftShellPool.batchAllocatePoolItems(5);
        mSpriteRockRedRightShellPool = new SpritePool(mTextureRegionRedRockRight, mEngine.getVertexBufferObjectManager());
        mSpriteRockRedRightShellPool.batchAllocatePoolItems(5);
        mSpriteRockRedLeftShellPool = new SpritePool(mTextureRegionRedRockLeft, mEngine.getVertexBufferObjectManager());
        mSpriteRockRedLeftShellPool.batchAllocatePoolItems(5);

        // Forest regions come from the forest sheet, and the foreground grass and ground come from
        // the forest ground sheet; loadForest loads both.
        mTextureRegionBackground = spritesheetTexturesForest.getTexturePackTextureRegionLibrary().get(TexturesForest.BACKGROUND_ID);
        mTextureRegionCloudBig = spritesheetTexturesForest.getTexturePackTextureRegionLibrary().get(TexturesForest.CLOUD_BIG_ID);
        mTextureRegionCloudMedium = spritesheetTexturesForest.getTexturePackTextureRegionLibrary().get(TexturesForest.CLOUD_MED_ID);
        mTextureRegionCloudSmall = spritesheetTexturesForest.getTexturePackTextureRegionLibrary().get(TexturesForest.CLOUD_SMALL_ID);
        mTextureRegionGrassBack = spritesheetTexturesForest.getTexturePackTextureRegionLibrary().get(TexturesForest.GRASS_BACKGROUND_ID);
        mTextureRegionShade = spritesheetTexturesForest.getTexturePackTextureRegionLibrary().get(TexturesForest.SHADE_ID);
        mTextureRegionGrassFront = spritesheetTexturesForestGround.getTexturePackTextureRegionLibrary().get(TexturesForestGround.GRASS_FORGROUND_ID);
        // Same widening as the desert and jungle regions above: a whole number of region widths,
        // with one more than the scene width divided by the region width.
        mTextureRegionGrassFront.setTextureWidth((int) ((AbstractGameBase.SCENE_WIDTH / mTextureRegionGrassFront.getWidth() + 1)) * mTextureRegionGrassFront.getWidth());
        mTextureRegionGround = spritesheetTexturesForestGround.getTexturePackTextureRegionLibrary().get(TexturesForestGround.GROUND_ID);
        // The ground region is widened the same way, right after its lookup and before any sprite
        // is built from it.
        mTextureRegionGround.setTextureWidth((int) ((AbstractGameBase.SCENE_WIDTH / mTextureRegionGround.getWidth() + 1)) * mTextureRegionGround.getWidth());
        // Built after mTextureRegionShade is assigned a few lines up, so the pool's sprites use
        // the forest shade region.
        mSpriteShadePool = new SpritePool(mTextureRegionShade, mEngine.getVertexBufferObjectManager());
        mSpriteShadePool.batchAllocatePoolItems(20);

        // Read from the game sheet. mTextureRegionAchievementScore1000 has almost the same name
        // but is read from the achievements sheet, so each needs its own sheet loaded before it
        // draws.
        mTextureRegionAchievementScore1000Game = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.ACHIEVEMENT_SCORE_1000_ID);
        // Seven columns by four rows give 28 tiles, numbered row by row: tile 7 is the first tile
        // of the second row.
        mTextureRegionTorso = getTiledFromTexturePack(spritesheetTexturesGame, TexturesGame.BODY_ID, 7, 4);
        mTextureRegionMenuJoyStick = getTiledFromTexturePack(spritesheetTexturesGame, TexturesGame.JOYSTICK_ID, 2, 1);
        mTextureRegionMenuTiltStick = getTiledFromTexturePack(spritesheetTexturesGame, TexturesGame.TILT_ID, 2, 1);
        mTextureRegionMenuFaceBookPost = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.FACEBOOK_POST_ID);
        // Four columns by nine rows give 36 tiles. The bold head uses the same grid, so a tile
        // index picks matching positions in both.
        mTextureRegionHead = getTiledFromTexturePack(spritesheetTexturesGame, TexturesGame.HEAD_ID, 4, 9);
        mTextureRegionHeadBold = getTiledFromTexturePack(spritesheetTexturesGame, TexturesGame.HEAD_BOLD_ID, 4, 9);
        mTextureRegionScoreWindow = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HIGH_SCORE_WINDOW_ID);
        // Two frames in one row, 0 and 1.
        mTextureRegionLives = getTiledFromTexturePack(spritesheetTexturesGame, TexturesGame.LIVES_ID, 2, 1);
        mTextureRegionHighScore = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.NEW_HIGH_SCORE_ID);
        // Twelve tiles in one row, the same layout as mTextureRegionScoreLarge on the common
        // sheet.
        mTextureRegionScore = getTiledFromTexturePack(spritesheetTexturesGame, TexturesGame.NUMBERS_ID, 12, 1);
        // A one-by-one grid wraps the clock as a single-tile TiledTextureRegion, the region type
        // that AnimatedSpritePool is built from below.
        mTextureRegionClock = getTiledFromTexturePack(spritesheetTexturesGame, TexturesGame.CLOCK_ID, 1, 1);
        mTextureRegionMenuPaused = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.PAUSED_ID);
        mTextureRegionGamePauseButton = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.PAUSE_ID);
        mTextureRegionMenuRestart = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.RESTART_ID);
        mTextureRegionMenuHeyZapScr = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HEYZAP_SCREENSHOT_BUTTON_ID);
        mTextureRegionMenuResume = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.RESUME_ID);
        mTextureRegionMenuRetry = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.RETRY_ID);
        // Each fixed score value has its own region here and its own pool below; getScoreSprite
        // chooses among those pools.
        mTextureRegionScore1 = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.SCORE_1_ID);
        mTextureRegionScore2 = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.SCORE_2_ID);
        mTextureRegionScore5 = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.SCORE_5_ID);
        mTextureRegionScore10 = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.SCORE_10_ID);
        mTextureRegionScore15 = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.SCORE_15_ID);
        mTextureRegionScore20 = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.SCORE_20_ID);
        mTextureRegionScore25 = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.SCORE_25_ID);
        mTextureRegionScore30 = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.SCORE_30_ID);
        mTextureRegionScore50 = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.SCORE_50_ID);
        mTextureRegionScore100 = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.SCORE_100_ID);
        mTextureRegionScore150 = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.SCORE_150_ID);
        mTextureRegionScore200 = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.SCORE_200_ID);
        mTextureRegionScore250 = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.SCORE_250_ID);
        mTextureRegionScoreMinus100 = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.SCORE_MINUS_100_ID);
        mTextureRegionScoreTitle = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.SCORE_TITLE_ID);

        // Hat regions. The constructor later places these into mHatsRegions in its own order,
        // which differs from the order of the lookups here.
        mTextureRegionHatArmy = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HAT_ARMY_ID);
        mTextureRegionHatBeer = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HAT_BEER_ID);
        mTextureRegionHatClown = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HAT_CLOWN_ID);
        mTextureRegionHatCook = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HAT_COOK_ID);
        mTextureRegionHatCrown = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HAT_CROWN_ID);
        mTextureRegionHatDino = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HAT_DINOEGG_ID);
        mTextureRegionHatFez = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HAT_FEZ_ID);
        mTextureRegionHatFish = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HAT_FISH_ID);
        mTextureRegionHatIndiana = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HAT_INDIANA_ID);
        mTextureRegionHatLove = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HAT_LOVE_ID);
        mTextureRegionHatSanta = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HAT_SANTA_ID);

        mTextureRegionHatNa = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HAT_NA_ID);
        mTextureRegionHatMushroom = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HAT_MUSHROOM_ID);
        mTextureRegionHatRoyal = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HAT_ROYAL_ID);
        mTextureRegionHatSilly = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HAT_SILLY_ID);
        mTextureRegionHatSnitch = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HAT_SNITCH_ID);
        mTextureRegionHatSquid = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.HAT_SQUID_ID);

        // mTextureRegionMenuBuy is declared among the common fields but read from the game sheet,
        // so it draws only while loadGame is in effect.
        mTextureRegionMenuBuy = spritesheetTexturesGame.getTexturePackTextureRegionLibrary().get(TexturesGame.BUY_ID);
        // Two animated clock sprites, both on the single-tile clock region.
        mSpriteClockPool = new AnimatedSpritePool(mTextureRegionClock, mEngine.getVertexBufferObjectManager());
        mSpriteClockPool.batchAllocatePoolItems(2);
        // Pool sizes fall as the value rises: 10 each for 1, 2 and 5; 5 each for 10 through 100; 3
        // each for 150, 200, 250 and minus 100. A pool that runs dry allocates more on the next
        // obtain.
        mSpriteScore1Pool = new SpritePool(mTextureRegionScore1, mEngine.getVertexBufferObjectManager());
        mSpriteScore1Pool.batchAllocatePoolItems(10);
        mSpriteScore2Pool = new SpritePool(mTextureRegionScore2, mEngine.getVertexBufferObjectManager());
        mSpriteScore2Pool.batchAllocatePoolItems(10);
        mSpriteScore5Pool = new SpritePool(mTextureRegionScore5, mEngine.getVertexBufferObjectManager());
        mSpriteScore5Pool.batchAllocatePoolItems(10);
        mSpriteScore10Pool = new SpritePool(mTextureRegionScore10, mEngine.getVertexBufferObjectManager());
        mSpriteScore10Pool.batchAllocatePoolItems(5);
        mSpriteScore15Pool = new SpritePool(mTextureRegionScore15, mEngine.getVertexBufferObjectManager());
        mSpriteScore15Pool.batchAllocatePoolItems(5);
        mSpriteScore20Pool = new SpritePool(mTextureRegionScore20, mEngine.getVertexBufferObjectManager());
        mSpriteScore20Pool.batchAllocatePoolItems(5);
        mSpriteScore25Pool = new SpritePool(mTextureRegionScore25, mEngine.getVertexBufferObjectManager());
        mSpriteScore25Pool.batchAllocatePoolItems(5);
        mSpriteScore30Pool = new SpritePool(mTextureRegionScore30, mEngine.getVertexBufferObjectManager());
        mSpriteScore30Pool.batchAllocatePoolItems(5);
        mSpriteScore50Pool = new SpritePool(mTextureRegionScore50, mEngine.getVertexBufferObjectManager());
        mSpriteScore50Pool.batchAllocatePoolItems(5);
        mSpriteScore100Pool = new SpritePool(mTextureRegionScore100, mEngine.getVertexBufferObjectManager());
        mSpriteScore100Pool.batchAllocatePoolItems(5);
        mSpriteScore150Pool = new SpritePool(mTextureRegionScore150, mEngine.getVertexBufferObjectManager());
        mSpriteScore150Pool.batchAllocatePoolItems(3);
        mSpriteScore200Pool = new SpritePool(mTextureRegionScore200, mEngine.getVertexBufferObjectManager());
        mSpriteScore200Pool.batchAllocatePoolItems(3);
        mSpriteScore250Pool = new SpritePool(mTextureRegionScore250, mEngine.getVertexBufferObjectManager());
        mSpriteScore250Pool.batchAllocatePoolItems(3);
        mSpriteScoreMinus100Pool = new SpritePool(mTextureRegionScoreMinus100, mEngine.getVertexBufferObjectManager());
        mSpriteScoreMinus100Pool.batchAllocatePoolItems(3);

        // Main-menu regions, all from the main sheet loaded by loadMain.
        mTextureRegionAcornHd = spritesheetTexturesMain.getTexturePackTextureRegionLibrary().get(TexturesMain.ACORN_HD_ID);
        mTextureRegionSnowMain = spritesheetTexturesMain.getTexturePackTextureRegionLibrary().get(TexturesMain.SNOWFLAKE_ID);
        mTextureRegionMenuFaceBook = spritesheetTexturesMain.getTexturePackTextureRegionLibrary().get(TexturesMain.FACEBOOK_ID);
        mTextureRegionMenuInfo = spritesheetTexturesMain.getTexturePackTextureRegionLibrary().get(TexturesMain.INFO_ID);
        mTextureRegionMenuLevelBack = spritesheetTexturesMain.getTexturePackTextureRegionLibrary().get(TexturesMain.LEVEL_ID);
        mTextureRegionStarOn = spritesheetTexturesMain.getTexturePackTextureRegionLibrary().get(TexturesMain.STAR_ON_ID);
        mTextureRegionStarOff = spritesheetTexturesMain.getTexturePackTextureRegionLibrary().get(TexturesMain.STAR_OFF_ID);
        mTextureRegionLevelLocked = spritesheetTexturesMain.getTexturePackTextureRegionLibrary().get(TexturesMain.LEVEL_LOCK_ID);
        mTextureRegionLogo = spritesheetTexturesMain.getTexturePackTextureRegionLibrary().get(TexturesMain.MENU_LOGO_ID);
        mTextureRegionMenuPlay = spritesheetTexturesMain.getTexturePackTextureRegionLibrary().get(TexturesMain.MENU_PLAY_ID);
        mTextureRegionMenuLevels = spritesheetTexturesMain.getTexturePackTextureRegionLibrary().get(TexturesMain.LEVELS_ID);
        mTextureRegionLogoQuarirex = spritesheetTexturesMain.getTexturePackTextureRegionLibrary().get(TexturesMain.SPLASH_ID);
        mTextureRegionMenuTrophy = spritesheetTexturesMain.getTexturePackTextureRegionLibrary().get(TexturesMain.TROPHY_ID);
        mTextureRegionMenuLeaderboard = spritesheetTexturesMain.getTexturePackTextureRegionLibrary().get(TexturesMain.LEADERBOARD_ID);
        mTextureRegionMenuOptions = spritesheetTexturesMain.getTexturePackTextureRegionLibrary().get(TexturesMain.OPTIONS_ID);
        mTextureRegionMenuHats = spritesheetTexturesMain.getTexturePackTextureRegionLibrary().get(TexturesMain.HATS_ID);
        // Twenty sprites of the high-detail acorn region from the main sheet.
        mSpriteNutAcornHdPool = new SpritePool(mTextureRegionAcornHd, mEngine.getVertexBufferObjectManager());
        mSpriteNutAcornHdPool.batchAllocatePoolItems(20);

        // Cracker and combo regions come from the nuts sheet; each feeds a pool of five sprites
        // below.
        mTextureRegionNutCracker = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.NUT_CRACKER_ID);
        mTextureRegionCombo = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.COMBO_ID);
        mTextureRegionComboMaster = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.COMBO_MASTER_ID);
        mSpriteComboPool = new SpritePool(mTextureRegionCombo, mEngine.getVertexBufferObjectManager());
        mSpriteComboPool.batchAllocatePoolItems(5);
        // Uses the common-sheet danger region read near the start of the constructor, so this
        // pool's sprites draw only while the common sheet is loaded.
        mSpriteDangerPool = new SpritePool(mTextureRegionDanger, mEngine.getVertexBufferObjectManager());
        mSpriteDangerPool.batchAllocatePoolItems(5);
        mSpriteComboMasterPool = new SpritePool(mTextureRegionComboMaster, mEngine.getVertexBufferObjectManager());
        mSpriteComboMasterPool.batchAllocatePoolItems(5);
        mSpriteNutCrackerPool = new SpritePool(mTextureRegionNutCracker, mEngine.getVertexBufferObjectManager());
        mSpriteNutCrackerPool.batchAllocatePoolItems(5);

        // Dance frames come from their own sheet, five columns by six rows, 30 tiles. The nut
        // strips below differ in width: three frames for acorn, golden acorn, almond and peanut;
        // four for macademia, pecan, chestnut and walnut; two for pistachio.
        mTextureRegionPlayerDance = getTiledFromTexturePack(spritesheetTexturesGameDance, TexturesGameDance.DANCE_ID, 5, 6);
        mTextureRegionAcornGolden = getTiledFromTexturePack(spritesheetTexturesNuts, TexturesNuts.GOLDEN_NUT_ACORN_ID, 3, 1);
        mTextureRegionAcorn = getTiledFromTexturePack(spritesheetTexturesNuts, TexturesNuts.NUT_ACORN_ID, 3, 1);
        mTextureRegionAlmond = getTiledFromTexturePack(spritesheetTexturesNuts, TexturesNuts.NUT_ALMOND_ID, 3, 1);
        mTextureRegionMacademia = getTiledFromTexturePack(spritesheetTexturesNuts, TexturesNuts.NUT_MACADEMIA_ID, 4, 1);
        mTextureRegionPecan = getTiledFromTexturePack(spritesheetTexturesNuts, TexturesNuts.NUT_PECAN_ID, 4, 1);
        mTextureRegionPistachio = getTiledFromTexturePack(spritesheetTexturesNuts, TexturesNuts.NUT_PISTACHIO_ID, 2, 1);
        mTextureRegionChestNut = getTiledFromTexturePack(spritesheetTexturesNuts, TexturesNuts.NUT_CHESTNUT_ID, 4, 1);
        mTextureRegionPeaNut = getTiledFromTexturePack(spritesheetTexturesNuts, TexturesNuts.NUT_PEANUT_ID, 3, 1);
        mTextureRegionWalnut = getTiledFromTexturePack(spritesheetTexturesNuts, TexturesNuts.NUT_WALNUT_ID, 4, 1);

        // Shell and effect regions from the nuts sheet. mTextureRegionGas is the region every
        // particle of the gas systems draws.
        mTextureRegionAcornShellGolden = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.GOLDEN_SHELL_ACORN_ID);
        mTextureRegionRotten = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.ROTTEN_ID);
        mTextureRegionGas = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.GAS_ID);
        mTextureRegionAcornShell = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.SHELL_ACORN_ID);
        mTextureRegionAlmondShellLeft = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.SHELL_ALMOND_LEFT_ID);
        mTextureRegionAlmondShellRight = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.SHELL_ALMOND_RIGHT_ID);
        mTextureRegionMacademiaShellLeft = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.SHELL_MACADEMIA_LEFT_ID);
        mTextureRegionMacademiaShellRight = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.SHELL_MACADEMIA_RIGHT_ID);
        mTextureRegionPecanShellRight = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.SHELL_PECAN_RIGHT_ID);
        mTextureRegionPecanShellLeft = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.SHELL_PECAN_LEFT_ID);
        mTextureRegionPistachioShellRight = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.SHELL_PISTACHIO_RIGHT_ID);
        mTextureRegionPistachioShellLeft = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.SHELL_PISTACHIO_LEFT_ID);
        mTextureRegionChestNutShellRight = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.SHELL_CHESTNUT_RIGHT_ID);
        mTextureRegionChestNutShellLeft = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.SHELL_CHESTNUT_LEFT_ID);
        // The peanut pair maps Right to the top shell id and Left to the bottom shell id, unlike
        // the other nuts, whose ids are themselves left and right.
        mTextureRegionPeaNutShellRight = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.SHELL_PEANUT_TOP_ID);
        mTextureRegionPeaNutShellLeft = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.SHELL_PEANUT_BOTTOM_ID);
        mTextureRegionWalnutShellRight = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.SHELL_WALNUT_RIGHT_ID);
        mTextureRegionWalnutShellLeft = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.SHELL_WALNUT_LEFT_ID);
        // Read like the other plain regions here; no pool in this class is built from it.
        mTextureRegionX = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.X_ID);

        // Iron nut regions, each feeding a plain, non-animated pool of five below.
        mTextureRegionIronNutAcorn = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.IRON_NUT_ACORN_ID);
        mTextureRegionIronNutPecan = spritesheetTexturesNuts.getTexturePackTextureRegionLibrary().get(TexturesNuts.IRON_NUT_PECAN_ID);

        // Animated nut pools: 30 acorns, 20 golden acorns, 25 each for macademia and walnut, and 5
        // each for pecan, almond, pistachio, chestnut and peanut. These are the tiled strips read
        // just above.
        mAnimatedSpriteNutAcornPool = new AnimatedSpritePool(mTextureRegionAcorn, mEngine.getVertexBufferObjectManager());
        mAnimatedSpriteNutAcornPool.batchAllocatePoolItems(30);
        mAnimatedSpriteNutAcornGoldenPool = new AnimatedSpritePool(mTextureRegionAcornGolden, mEngine.getVertexBufferObjectManager());
        mAnimatedSpriteNutAcornGoldenPool.batchAllocatePoolItems(20);
        mAnimatedSpriteNutMacademiaPool = new AnimatedSpritePool(mTextureRegionMacademia, mEngine.getVertexBufferObjectManager());
        mAnimatedSpriteNutMacademiaPool.batchAllocatePoolItems(25);
        mAnimatedSpriteWalnutPool = new AnimatedSpritePool(mTextureRegionWalnut, mEngine.getVertexBufferObjectManager());
        mAnimatedSpriteWalnutPool.batchAllocatePoolItems(25);
        mAnimatedSpritePecanPool = new AnimatedSpritePool(mTextureRegionPecan, mEngine.getVertexBufferObjectManager());
        mAnimatedSpritePecanPool.batchAllocatePoolItems(5);
        mAnimatedSpriteAlmondPool = new AnimatedSpritePool(mTextureRegionAlmond, mEngine.getVertexBufferObjectManager());
        mAnimatedSpriteAlmondPool.batchAllocatePoolItems(5);
        mAnimatedSpritePistachioPool = new AnimatedSpritePool(mTextureRegionPistachio, mEngine.getVertexBufferObjectManager());
        mAnimatedSpritePistachioPool.batchAllocatePoolItems(5);
        mAnimatedSpriteChestNutPool = new AnimatedSpritePool(mTextureRegionChestNut, mEngine.getVertexBufferObjectManager());
        mAnimatedSpriteChestNutPool.batchAllocatePoolItems(5);
        mAnimatedSpritePeaNutPool = new AnimatedSpritePool(mTextureRegionPeaNut, mEngine.getVertexBufferObjectManager());
        mAnimatedSpritePeaNutPool.batchAllocatePoolItems(5);

        // One pool per shell or shell half, five sprites each; rotten sprites get a pool of five
        // as well.
        mSpriteNutAcornShellPool = new SpritePool(mTextureRegionAcornShell, mEngine.getVertexBufferObjectManager());
        mSpriteNutAcornShellPool.batchAllocatePoolItems(5);
        mSpriteRottenPool = new SpritePool(mTextureRegionRotten, mEngine.getVertexBufferObjectManager());
        mSpriteRottenPool.batchAllocatePoolItems(5);
        mSpriteNutAcornGoldenShellPool = new SpritePool(mTextureRegionAcornShellGolden, mEngine.getVertexBufferObjectManager());
        mSpriteNutAcornGoldenShellPool.batchAllocatePoolItems(5);

        mSpriteNutMacademiaLeftShellPool = new SpritePool(mTextureRegionMacademiaShellLeft, mEngine.getVertexBufferObjectManager());
        mSpriteNutMacademiaLeftShellPool.batchAllocatePoolItems(5);
        mSpriteNutMacademiaRightShellPool = new SpritePool(mTextureRegionMacademiaShellRight, mEngine.getVertexBufferObjectManager());
        mSpriteNutMacademiaRightShellPool.batchAllocatePoolItems(5);
        mSpriteWalnutLeftShellPool = new SpritePool(mTextureRegionWalnutShellLeft, mEngine.getVertexBufferObjectManager());
        mSpriteWalnutLeftShellPool.batchAllocatePoolItems(5);
        mSpriteWalnutRightShellPool = new SpritePool(mTextureRegionWalnutShellRight, mEngine.getVertexBufferObjectManager());
        mSpriteWalnutRightShellPool.batchAllocatePoolItems(5);
        mSpritePecanLeftShellPool = new SpritePool(mTextureRegionPecanShellLeft, mEngine.getVertexBufferObjectManager());
        mSpritePecanLeftShellPool.batchAllocatePoolItems(5);
        mSpritePecanRightShellPool = new SpritePool(mTextureRegionPecanShellRight, mEngine.getVertexBufferObjectManager());
        mSpritePecanRightShellPool.batchAllocatePoolItems(5);
        mSpriteAlmondLeftShellPool = new SpritePool(mTextureRegionAlmondShellLeft, mEngine.getVertexBufferObjectManager());
        mSpriteAlmondLeftShellPool.batchAllocatePoolItems(5);
        mSpriteAlmondRightShellPool = new SpritePool(mTextureRegionAlmondShellRight, mEngine.getVertexBufferObjectManager());
        mSpriteAlmondRightShellPool.batchAllocatePoolItems(5);
        mSpritePistachioLeftShellPool = new SpritePool(mTextureRegionPistachioShellLeft, mEngine.getVertexBufferObjectManager());
        mSpritePistachioLeftShellPool.batchAllocatePoolItems(5);
        mSpritePistachioRightShellPool = new SpritePool(mTextureRegionPistachioShellRight, mEngine.getVertexBufferObjectManager());
        mSpritePistachioRightShellPool.batchAllocatePoolItems(5);
        mSpriteChestNutLeftShellPool = new SpritePool(mTextureRegionChestNutShellLeft, mEngine.getVertexBufferObjectManager());
        mSpriteChestNutLeftShellPool.batchAllocatePoolItems(5);
        mSpriteChestNutRightShellPool = new SpritePool(mTextureRegionChestNutShellRight, mEngine.getVertexBufferObjectManager());
        mSpriteChestNutRightShellPool.batchAllocatePoolItems(5);
        mSpritePeaNutLeftShellPool = new SpritePool(mTextureRegionPeaNutShellLeft, mEngine.getVertexBufferObjectManager());
        mSpritePeaNutLeftShellPool.batchAllocatePoolItems(5);
        mSpritePeaNutRightShellPool = new SpritePool(mTextureRegionPeaNutShellRight, mEngine.getVertexBufferObjectManager());
        mSpritePeaNutRightShellPool.batchAllocatePoolItems(5);

        // Iron nuts are plain sprites rather than animated ones.
        mSpriteIronNutAcornPool = new SpritePool(mTextureRegionIronNutAcorn, mEngine.getVertexBufferObjectManager());
        mSpriteIronNutAcornPool.batchAllocatePoolItems(5);
        mSpriteIronNutPecanPool = new SpritePool(mTextureRegionIronNutPecan, mEngine.getVertexBufferObjectManager());
        mSpriteIronNutPecanPool.batchAllocatePoolItems(5);

        // Sun ray comes from the menu common sheet; the rest of this block comes from the
        // achievements sheet, which loadAchievements loads.
        mTextureRegionSunRay = spritesheetTexturesMenuCommon.getTexturePackTextureRegionLibrary().get(TexturesMenuCommon.SUN_RAY_ID);
        mTextureRegionAchievementScore1000 = spritesheetTexturesAchievements.getTexturePackTextureRegionLibrary().get(TexturesAchievements.ACHIEVEMENT_SCORE_1000_ID);
        mTextureRegionAchievementAlmond = spritesheetTexturesAchievements.getTexturePackTextureRegionLibrary().get(TexturesAchievements.GOLDEN_ALMOND_ID);
        mTextureRegionAchievementPecan = spritesheetTexturesAchievements.getTexturePackTextureRegionLibrary().get(TexturesAchievements.GOLDEN_PECAN_ID);
        mTextureRegionAchievementClock = spritesheetTexturesAchievements.getTexturePackTextureRegionLibrary().get(TexturesAchievements.GOLDEN_CLOCK_ID);
        mTextureRegionLock = spritesheetTexturesAchievements.getTexturePackTextureRegionLibrary().get(TexturesAchievements.LOCK_ID);
        mTextureRegionStand = spritesheetTexturesAchievements.getTexturePackTextureRegionLibrary().get(TexturesAchievements.STAND_ID);

        // mHatsRegions, mHatsRegionsOffset and mHatsDesc are read by the same index, so reorder
        // all three together. Index 0 is mTextureRegionHatNa, which pairs with offset {0, 0} and
        // "Choose a Hat", and index 1 is mTextureRegionHatMushroom, which pairs with the Mushroom
        // entries. Indexes 17 and up exist only in the offset and description arrays.
        mHatsRegions = new ITextureRegion[]{mTextureRegionHatNa, mTextureRegionHatMushroom, mTextureRegionHatRoyal,
                mTextureRegionHatSilly, mTextureRegionHatSnitch, mTextureRegionHatSquid, mTextureRegionHatArmy,
                mTextureRegionHatBeer, mTextureRegionHatClown, mTextureRegionHatCook, mTextureRegionHatCrown, mTextureRegionHatDino,
                mTextureRegionHatFez, mTextureRegionHatFish, mTextureRegionHatIndiana, mTextureRegionHatLove,
                mTextureRegionHatSanta};
        // mParticlePool was created by its field initializer before this body ran, so it exists
        // here. Four gas systems are built now. Each one's factory reads mTextureRegionGas when it
        // creates a particle, not when the system itself is built.
        mParticlePool.batchAllocatePoolItems(4);

        /* Store */
        mTextureRegionCoin1 = spritesheetTexturesGameStore.getTexturePackTextureRegionLibrary().get(TexturesGameStore.COIN1_ID);
        // Store regions, all from the store sheet; they draw only after loadGameStore.
        mTextureRegionCoin2 = spritesheetTexturesGameStore.getTexturePackTextureRegionLibrary().get(TexturesGameStore.COIN2_ID);
        mTextureRegionCoin3 = spritesheetTexturesGameStore.getTexturePackTextureRegionLibrary().get(TexturesGameStore.COIN3_ID);
        mTextureRegionCoins1000 = spritesheetTexturesGameStore.getTexturePackTextureRegionLibrary().get(TexturesGameStore.COINS_1000_ID);
        mTextureRegionCoins500 = spritesheetTexturesGameStore.getTexturePackTextureRegionLibrary().get(TexturesGameStore.COINS_500_ID);
        mTextureRegionCoins100 = spritesheetTexturesGameStore.getTexturePackTextureRegionLibrary().get(TexturesGameStore.COINS_100_ID);
        mTextureRegionButtonBuyCoins = spritesheetTexturesGameStore.getTexturePackTextureRegionLibrary().get(TexturesGameStore.BUTTON_BUY_COINS_ID);
        mTextureRegionButtonBuy = spritesheetTexturesGameStore.getTexturePackTextureRegionLibrary().get(TexturesGameStore.BUTTON_BUY_ID);
        mTextureRegionButtonFreeCoins = spritesheetTexturesGameStore.getTexturePackTextureRegionLibrary().get(TexturesGameStore.BUTTON_FREE_COINS_ID);
        mTextureRegionBgBuy = spritesheetTexturesGameStore.getTexturePackTextureRegionLibrary().get(TexturesGameStore.BUY_COINS_BG_ID);
        mTextureRegionGetMoreCoinsTitle = spritesheetTexturesGameStore.getTexturePackTextureRegionLibrary().get(TexturesGameStore.GET_MORE_COINS_TITLE_ID);

    }

    /* Animate entity Pools */
    public AnimateEatPool mAnimateEatPool;
    /**
     * Assigned at the start of the constructor with no arguments, unlike the sprite pools, which
     * each take a region and the vertex buffer object manager.
     */
    public AnimateHitPool mAnimateHitPool;
    public AnimateScorePool mAnimateScorePool;
    public AnimateAchievementPool mAnimateAchievementPool;

    /**
     * Builds a tiled region from a single region of a texture pack.
     *
     * @param pTexturePack  the texture pack holding the region
     * @param pRegionId     index of the region in the pack
     * @param pTileColumns  number of tile columns
     * @param pTileRows     number of tile rows
     * @return the tiled region covering the packed region
     */
    public static TiledTextureRegion getTiledFromTexturePack(TexturePack pTexturePack, int pRegionId, int pTileColumns, int pTileRows) {
        // The float texture coordinates are cast to int, which truncates any fraction. Each tile
        // is width / pTileColumns by height / pTileRows.
        TexturePackerTextureRegion spriteRegion = pTexturePack.getTexturePackTextureRegionLibrary().get(pRegionId);
        // Worked example: a packed region at x 100.0, y 40.0, 240 wide and 60 high, split into 12
        // columns and 1 row, gives twelve tiles of 20 by 60, the first starting at x 100. The
        // tiles address the whole sheet texture from getTexture, offset by the region's position.
        // An id missing from the pack makes get return null, and the first getter call then throws
        // NullPointerException.
        return TiledTextureRegion.create(pTexturePack.getTexture(),
                (int) spriteRegion.getTextureX(),
                (int) spriteRegion.getTextureY(),
                (int) spriteRegion.getWidth(),
                (int) spriteRegion.getHeight(),
                pTileColumns, pTileRows);
    }

    /* Common textures */
    public TiledTextureRegion mTextureRegionScoreLarge;
    /**
     * Common-sheet region fields filled by the constructor; they draw only after loadCommon.
     */
    public ITextureRegion mTextureRegionJoyStickBase;
    public ITextureRegion mTextureRegionJoyStickKnob;
    public ITextureRegion mTextureRegionJoyStickLeft;
    public TiledTextureRegion mTextureRegionMenuLeftRightStick;
    public TiledTextureRegion mTextureRegionMenuCheckbox;
    public ITextureRegion mTextureRegionMenuFeint;
    public ITextureRegion mTextureRegionMenuBuy;
    public ITextureRegion mTextureRegionButtonOK;
    public ITextureRegion mTextureRegionMenuQuit;
    public ITextureRegion mTextureRegionMenuMultiPlayer;
    public ITextureRegion mTextureRegionMenuHeyZap;
    public ITextureRegion mTextureRegionMenuMoreApps;
    public ITextureRegion mTextureRegionMenuBack;
    public ITextureRegion mTextureRegionMenuIcon;
    public ITextureRegion mTextureRegionDanger;
    public TiledTextureRegion mTextureRegionMenuToggleSound;
    public TiledTextureRegion mTextureRegionMenuToggleMusic;
    public ITextureRegion mTextureRegionHatBG;
    public ITextureRegion mTextureRegionBestScoreWindow;
    public ITextureRegion mTextureRegionBestScore;
    public ITextureRegion mTextureRegionHatInfo;
    public ITextureRegion mTextureRegionHatUse;
    public ITextureRegion mTextureRegionCoin;
    public ITextureRegion mTextureRegionMenuHatsClone;
    public ITextureRegion mTextureRegionMenuRetryLevel;
    public ITextureRegion mTextureRegionMenuNextLevel;
    public ITextureRegion mTextureRegionMenuBgLevel;
    public ITextureRegion mTextureRegionMenuCompleteLevel;
    public ITextureRegion mTextureRegionMenuFailedLevel;
    public ITextureRegion mTextureRegionLevelStar1;
    public ITextureRegion mTextureRegionLevelStar2;
    public ITextureRegion mTextureRegionLevelStar3;

    /* Desert textures */
    public ITextureRegion mTextureRegionCloudBigDesert;
    public ITextureRegion mTextureRegionCloudMediumDesert;
    public ITextureRegion mTextureRegionCloudSmallDesert;
    public ITextureRegion mTextureRegionBackgroundDesert;
    public ITextureRegion mTextureRegionGrassBackDesert;
    /**
     * Widened by the constructor to a whole number of its own widths, more than the scene width.
     */
    public ITextureRegion mTextureRegionGroundDesert;
    public ITextureRegion mTextureRegionShadeDesert;
    /**
     * Built from mTextureRegionShadeDesert with 20 preallocated sprites.
     */
    public SpritePool mSpriteShadeDesertPool;
    public ITextureRegion mTextureRegionTumbleWeed;
    public ITextureRegion mTextureRegionGrayRock;
    public ITextureRegion mTextureRegionGrayRockLeft;
    public ITextureRegion mTextureRegionGrayRockRight;
    public ITextureRegion mTextureRegionRedRock;
    public ITextureRegion mTextureRegionRedRockLeft;
    public ITextureRegion mTextureRegionRedRockRight;

    /**
     * Rock pools hold 20 whole rocks each; the four shell pools hold five halves each.
     */
    public SpritePool mSpriteRedRockPool;
    public SpritePool mSpriteGrayRockPool;
    public SpritePool mSpriteTumbleWeedPool;
    public SpritePool mSpriteRockBallPool;
    public SpritePool mSpriteRockGrayRightShellPool;
    public SpritePool mSpriteRockGrayLeftShellPool;
    public SpritePool mSpriteRockRedRightShellPool;
    public SpritePool mSpriteRockRedLeftShellPool;

    /* Jungle textures */
    public ITextureRegion mTextureRegionJungleTreeLeft;
    public ITextureRegion mTextureRegionJungleTreeMiddle;
    public ITextureRegion mTextureRegionJungleTreeRight;
    public ITextureRegion mTextureRegionBackgroundJungle;
    public ITextureRegion mTextureRegionGrassBackJungle;
    /**
     * Jungle-sheet region; mSpriteRockBallPool is built from it.
     */
    public ITextureRegion mTextureRegionRockBall;
    public ITextureRegion mTextureRegionShadeJungle;

    /**
     * Both this field and the next are widened by the constructor like the other ground regions.
     */
    public ITextureRegion mTextureRegionGroundJungle;
    public ITextureRegion mTextureRegionGrassFrontJungle;
    public SpritePool mSpriteShadeJunglePool;

    /* Forest textures */
    public ITextureRegion mTextureRegionAchievementScore1000;
    public ITextureRegion mTextureRegionBackground;
    public ITextureRegion mTextureRegionCloudBig;
    public ITextureRegion mTextureRegionCloudMedium;
    public ITextureRegion mTextureRegionCloudSmall;
    public ITextureRegion mTextureRegionGrassBack;
    public ITextureRegion mTextureRegionShade;
    public ITextureRegion mTextureRegionGrassFront;
    public ITextureRegion mTextureRegionGround;
    /**
     * Built from mTextureRegionShade, the forest shade, with 20 sprites.
     */
    public SpritePool mSpriteShadePool;

    /* Christmas textures */
    public ITextureRegion mTextureRegionBackgroundChristmas;
    public ITextureRegion mTextureRegionGrassBackChristmas;
    public ITextureRegion mTextureRegionGroundChristmas;
    public ITextureRegion mTextureRegionShadeChristmas;
    /**
     * Shade pool of 20; the snow ball pool next to it has a single preallocated sprite.
     */
    public SpritePool mSpriteShadeChristmasPool;
    public SpritePool mSpriteSnowBallPool;

    /* Game textures */
    public ITextureRegion mTextureRegionAchievementScore1000Game;
    /**
     * Tiled fields here hold new objects from getTiledFromTexturePack, while plain fields hold the
     * pack library's own region objects.
     */
    public TiledTextureRegion mTextureRegionTorso;
    public TiledTextureRegion mTextureRegionMenuJoyStick;
    public TiledTextureRegion mTextureRegionMenuTiltStick;
    public ITextureRegion mTextureRegionMenuFaceBookPost;
    public TiledTextureRegion mTextureRegionHead;
    public TiledTextureRegion mTextureRegionHeadBold;
    public ITextureRegion mTextureRegionScoreWindow;
    public TiledTextureRegion mTextureRegionLives;
    public ITextureRegion mTextureRegionHighScore;
    public TiledTextureRegion mTextureRegionScore;
    /**
     * A one-by-one tiled region, so the clock pool's animated sprites have a single frame.
     */
    public TiledTextureRegion mTextureRegionClock;
    public ITextureRegion mTextureRegionMenuPaused;
    public ITextureRegion mTextureRegionGamePauseButton;
    public ITextureRegion mTextureRegionMenuRestart;
    public ITextureRegion mTextureRegionMenuHeyZapScr;
    public ITextureRegion mTextureRegionMenuResume;
    public ITextureRegion mTextureRegionMenuRetry;
    public ITextureRegion mTextureRegionScore1;
    public ITextureRegion mTextureRegionScore2;
    public ITextureRegion mTextureRegionScore5;
    public ITextureRegion mTextureRegionScore10;
    public ITextureRegion mTextureRegionScore15;
    public ITextureRegion mTextureRegionScore20;
    public ITextureRegion mTextureRegionScore25;
    public ITextureRegion mTextureRegionScore30;
    public ITextureRegion mTextureRegionScore50;
    public ITextureRegion mTextureRegionScore100;
    public ITextureRegion mTextureRegionScore150;
    public ITextureRegion mTextureRegionScore200;
    public ITextureRegion mTextureRegionScore250;
    public ITextureRegion mTextureRegionScoreMinus100;
    public ITextureRegion mTextureRegionScoreTitle;
    public ITextureRegion mTextureRegionHatArmy;
    public ITextureRegion mTextureRegionHatBeer;
    public ITextureRegion mTextureRegionHatClown;
    public ITextureRegion mTextureRegionHatCook;
    public ITextureRegion mTextureRegionHatCrown;
    public ITextureRegion mTextureRegionHatDino;
    public ITextureRegion mTextureRegionHatFez;
    public ITextureRegion mTextureRegionHatFish;
    public ITextureRegion mTextureRegionHatIndiana;
    public ITextureRegion mTextureRegionHatLove;
    public ITextureRegion mTextureRegionHatSanta;
    /**
     * Placed at index 0 of mHatsRegions by the constructor.
     */
    public ITextureRegion mTextureRegionHatNa;
    public ITextureRegion mTextureRegionHatMushroom;
    public ITextureRegion mTextureRegionHatRoyal;
    public ITextureRegion mTextureRegionHatSilly;
    public ITextureRegion mTextureRegionHatSnitch;
    public ITextureRegion mTextureRegionHatSquid;

    /**
     * Pools built in the constructor from the matching score and clock regions above; their
     * sprites draw from the game sheet.
     */
    public AnimatedSpritePool mSpriteClockPool;
    public SpritePool mSpriteScore1Pool;
    public SpritePool mSpriteScore2Pool;
    public SpritePool mSpriteScore5Pool;
    public SpritePool mSpriteScore10Pool;
    public SpritePool mSpriteScore15Pool;
    public SpritePool mSpriteScore20Pool;
    public SpritePool mSpriteScore25Pool;
    public SpritePool mSpriteScore30Pool;
    public SpritePool mSpriteScore50Pool;
    public SpritePool mSpriteScore100Pool;
    public SpritePool mSpriteScore150Pool;
    public SpritePool mSpriteScore200Pool;
    public SpritePool mSpriteScore250Pool;
    public SpritePool mSpriteScoreMinus100Pool;

    /* Main screen textures */
    public ITextureRegion mTextureRegionAcornHd;
    public ITextureRegion mTextureRegionSnowMain;
    public ITextureRegion mTextureRegionMenuFaceBook;
    public ITextureRegion mTextureRegionMenuInfo;
    public ITextureRegion mTextureRegionMenuLevelBack;
    public ITextureRegion mTextureRegionStarOn;
    public ITextureRegion mTextureRegionStarOff;
    public ITextureRegion mTextureRegionLevelLocked;
    public ITextureRegion mTextureRegionLogo;
    public ITextureRegion mTextureRegionMenuPlay;
    public ITextureRegion mTextureRegionMenuLevels;
    public ITextureRegion mTextureRegionLogoQuarirex;
    public ITextureRegion mTextureRegionMenuTrophy;
    public ITextureRegion mTextureRegionMenuLeaderboard;
    public ITextureRegion mTextureRegionMenuOptions;
    public ITextureRegion mTextureRegionMenuHats;
    public SpritePool mSpriteNutAcornHdPool;

    /* Nuts textures */
    public ITextureRegion mTextureRegionNutCracker;
    public ITextureRegion mTextureRegionCombo;
    public ITextureRegion mTextureRegionComboMaster;
    /**
     * Combo, combo master and cracker pools draw from the nuts sheet; the danger pool draws from
     * the common sheet.
     */
    public SpritePool mSpriteComboPool;
    public SpritePool mSpriteDangerPool;
    public SpritePool mSpriteComboMasterPool;
    public SpritePool mSpriteNutCrackerPool;

    /**
     * Dance frames from the dance sheet, drawn only after loadGameDance.
     */
    public TiledTextureRegion mTextureRegionPlayerDance;
    public TiledTextureRegion mTextureRegionAcornGolden;
    public TiledTextureRegion mTextureRegionAcorn;
    public TiledTextureRegion mTextureRegionAlmond;

    public TiledTextureRegion mTextureRegionMacademia;
    public TiledTextureRegion mTextureRegionPecan;
    public TiledTextureRegion mTextureRegionPistachio;
    public TiledTextureRegion mTextureRegionChestNut;
    public TiledTextureRegion mTextureRegionPeaNut;
    public TiledTextureRegion mTextureRegionWalnut;

    /**
     * Pools of animated nut sprites, one per tiled nut strip above.
     */
    public AnimatedSpritePool mAnimatedSpriteNutAcornPool;
    public AnimatedSpritePool mAnimatedSpriteNutAcornGoldenPool;
    public AnimatedSpritePool mAnimatedSpriteNutMacademiaPool;
    public AnimatedSpritePool mAnimatedSpriteWalnutPool;
    public AnimatedSpritePool mAnimatedSpritePecanPool;
    public AnimatedSpritePool mAnimatedSpriteAlmondPool;
    public AnimatedSpritePool mAnimatedSpritePistachioPool;
    public AnimatedSpritePool mAnimatedSpriteChestNutPool;
    public AnimatedSpritePool mAnimatedSpritePeaNutPool;

    public ITextureRegion mTextureRegionAcornShellGolden;
    public ITextureRegion mTextureRegionRotten;
    /**
     * Region drawn by every particle of the gas systems in mParticlePool.
     */
    public ITextureRegion mTextureRegionGas;
    /* nuts */
    public ITextureRegion mTextureRegionAcornShell;
    public ITextureRegion mTextureRegionAlmondShellLeft;
    public ITextureRegion mTextureRegionAlmondShellRight;
    public ITextureRegion mTextureRegionMacademiaShellLeft;
    public ITextureRegion mTextureRegionMacademiaShellRight;
    public ITextureRegion mTextureRegionPecanShellRight;
    public ITextureRegion mTextureRegionPecanShellLeft;
    public ITextureRegion mTextureRegionPistachioShellRight;
    public ITextureRegion mTextureRegionPistachioShellLeft;
    public ITextureRegion mTextureRegionChestNutShellRight;
    public ITextureRegion mTextureRegionChestNutShellLeft;
    public ITextureRegion mTextureRegionPeaNutShellRight;
    public ITextureRegion mTextureRegionPeaNutShellLeft;
    public ITextureRegion mTextureRegionWalnutShellRight;
    public ITextureRegion mTextureRegionWalnutShellLeft;
    public ITextureRegion mTextureRegionX;
    /* iron nuts */
    public ITextureRegion mTextureRegionIronNutAcorn;
    public ITextureRegion mTextureRegionIronNutPecan;

    /**
     * One pool per shell region; the golden shell pool uses the golden acorn shell region.
     */
    public SpritePool mSpriteNutAcornShellPool;
    public SpritePool mSpriteRottenPool;
    public SpritePool mSpriteNutAcornGoldenShellPool;
    public SpritePool mSpriteNutMacademiaLeftShellPool;
    public SpritePool mSpriteNutMacademiaRightShellPool;
    public SpritePool mSpriteWalnutLeftShellPool;
    public SpritePool mSpriteWalnutRightShellPool;
    public SpritePool mSpritePecanLeftShellPool;
    public SpritePool mSpritePecanRightShellPool;
    public SpritePool mSpriteAlmondLeftShellPool;
    public SpritePool mSpriteAlmondRightShellPool;
    public SpritePool mSpritePistachioLeftShellPool;
    public SpritePool mSpritePistachioRightShellPool;
    public SpritePool mSpriteChestNutLeftShellPool;
    public SpritePool mSpriteChestNutRightShellPool;
    public SpritePool mSpritePeaNutLeftShellPool;
    public SpritePool mSpritePeaNutRightShellPool;

    public SpritePool mSpriteIronNutAcornPool;
    public SpritePool mSpriteIronNutPecanPool;

    /**
     * Read from the menu common sheet, drawn after loadMenuCommon.
     */
    public ITextureRegion mTextureRegionSunRay;

    public ITextureRegion mTextureRegionAchievementAlmond;
    public ITextureRegion mTextureRegionAchievementPecan;
    public ITextureRegion mTextureRegionAchievementClock;
    public ITextureRegion mTextureRegionLock;
    public ITextureRegion mTextureRegionStand;

    /**
     * Seventeen entries, null until the constructor reaches its hat block.
     */
    public ITextureRegion[] mHatsRegions;
    /**
     * Eighteen rows of two floats each. The trailing labels do not always match the region field
     * at the same index of mHatsRegions: row 2 is labelled King where mHatsRegions[2] is
     * mTextureRegionHatRoyal, and row 3 is labelled Propeller where mHatsRegions[3] is
     * mTextureRegionHatSilly, so go by index rather than by label.
     */
    public float[][] mHatsRegionsOffset = {
            {0, 0},
            {1, -7},// Mushroom
            {0, -1},// King
            {0, -10},// Propeller
            {0, -7},// Snitch
            {-2, -4},// Squid
            {0, 0},// Army
            {0, -1},// Beer
            {0, -3},// Clown
            {-2, -7},// Cook
            {-14, -9},// Prince
            {0, -3},// Dino
            {0, -6},// Fez
            {9, -7},// Fish
            {0, -1},// Indiana
            {5, -1},// Love
            {0, -5},// Santa

            {0, 0}};

    /**
     * Nineteen strings, one more than the offset rows and two more than the regions. Index 0 is
     * the placeholder shown when no hat is chosen, and the last two entries carry no trailing
     * label.
     */
    public String[] mHatsDesc = {
            "Choose a Hat",
            "Mushroom Spore",// Mushroom
            "Almighty King",// King
            "Propeller Hat",// Propeller
            "Jail Snitch",// Snitch
            "Crazy Squid",// Squid
            "Combat Helmet",// Army
            "Beer Hat",// Beer
            "Clown's Hat",// Clown
            "The Chef",// Cook
            "Crown Prince",// Prince
            "Dino's Egg",// Dino
            "The Fez",// Fez
            "Smelly Dead Fish",// Fish
            "Sheriff's Hat",// Indiana
            "L.O.V.E",// Love
            "Santa",// Santa
            "WarChief",
            "Unlock Survival"};

    /**
     * Built by its field initializer, which runs before the constructor body, so the constructor
     * can batch-allocate into it.
     */
    public ParticlePool mParticlePool = new ParticlePool();

    /**
     * Builds one gas puff system at the origin. Particles spawn from a single point, start with a
     * random drift, rotation and scale, then grow, change colour and fade, and they expire after
     * 1.75 to 2.25 seconds. The returned system is attached to nothing; whoever takes it from the
     * pool places and attaches it.
     */
    private ParticleSystem<Sprite> getGasParticleSystem() {

        final float xOrigin = 0;
        final float yOrigin = 0;
        final PointParticleEmitter particleEmitter = new PointParticleEmitter(xOrigin, yOrigin);

        // After the factory and emitter come the spawn rate, between 3 and 7 particles per second,
        // and the cap of 18 particles alive at once.
        ParticleSystem<Sprite> particleSystem = new ParticleSystem<Sprite>(xOrigin, yOrigin, new IEntityFactory<Sprite>() {

            @Override
            public Sprite create(float pX, float pY) {
                // Each particle is a new Sprite on mTextureRegionGas, read from the outer instance
                // at creation time, so particles use whatever region that field holds then.
                return new Sprite(pX, pY, mTextureRegionGas, mEngine.getVertexBufferObjectManager());
            }

        }, particleEmitter, 3, 7, 18);

        // Standard alpha blending: the source colour is scaled by its alpha and the destination by
        // one minus that alpha.
        particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(
                GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA));
        // Horizontal speed is random between -15 and 15, and vertical speed between -40 and -30,
        // so every puff starts with a vertical speed of the same sign.
        particleSystem.addParticleInitializer(new VelocityParticleInitializer<
                Sprite>(-15.0f, 15.0f, -30.0f, -40.0f));
        // No horizontal acceleration; vertical acceleration is between -17 and -12, the same sign
        // as the starting vertical speed, so vertical speed keeps growing. Example: a start of -30
        // with -12 gives -54 after 2 seconds.
        particleSystem.addParticleInitializer(new AccelerationParticleInitializer<
                Sprite>(0, 0, -12f, -17f));
        // Random starting angle over the full circle, from 0 to 360 degrees.
        particleSystem.addParticleInitializer(new RotationParticleInitializer<Sprite>(0.0f,
                360.0f));
        // All three channels start at 1.3, and the colour modifier below takes over from 0.1
        // seconds.
        particleSystem.addParticleInitializer(new ColorParticleInitializer<Sprite>(1.3f, 1.3f,
                1.3f));
        // Random starting scale between 1.0 and 1.2.
        particleSystem.addParticleInitializer(new ScaleParticleInitializer<Sprite>(1.0f, 1.2f));

        // From 0 to 2.25 seconds, scale moves from 1.5 to 1.9. 2.25 is also the longest lifetime,
        // so a particle living that long ends at 1.9, while one that expires at 1.75 stops at
        // about 1.81 (1.5 + 0.4 × 1.75 / 2.25).
        particleSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(0f, 2.25f, 1.5f,
                1.9f));
        // Each particle lives a random time between 1.75 and 2.25 seconds.
        particleSystem.addParticleModifier(new ExpireParticleModifier<Sprite>(1.75f, 2.25f));

        // Between 0.1 and 2.25 seconds, red goes from just above 0.9 to 0.5, green from 1 to 0.5
        // and blue from just above 0.9 to 0.5.
        particleSystem.addParticleModifier(new ColorParticleModifier<Sprite>(0.1f, 2.25f, 0.90000004f,
                0.5f, 1f, 0.5f, 0.90000004f, 0.5f));
        // Alpha starts at 0.7 and, from 0.6 seconds on, falls linearly to 0 at 2.1 seconds. A
        // particle that expires at 1.75 seconds is at 0.7 × (1 − 1.15 / 1.5) ≈ 0.16; one that
        // lives past 2.1 seconds stays fully transparent until it expires.
        particleSystem.addParticleModifier(new AlphaParticleModifier<Sprite>
                (0.6f, 2.1f, 0.7f, 0.0f));

        // Matches the construction origin; callers move the system to where the puff should
        // appear.
        particleSystem.setPosition(0, 0);
        return particleSystem;

    }

    /**
     * Inner, non-static class, so that allocation can reach the outer instance's private
     * getGasParticleSystem; each pool instance belongs to one GameTextures.
     */
    public class ParticlePool extends GenericPool<ParticleSystem<Sprite>> {

        @Override
        protected ParticleSystem<Sprite> onAllocatePoolItem() {
            // Every new pool item is a fresh system from getGasParticleSystem.
            return GameTextures.this.getGasParticleSystem();
        }

        /**
         * On recycle the system is reset and spawning is switched on again, so the next
         * obtainPoolItem returns an emitting system even if spawning was turned off before it was
         * recycled.
         */
        @Override
        protected void onHandleRecycleItem(ParticleSystem<Sprite> pParticleSystem) {
            super.onHandleRecycleItem(pParticleSystem);
            pParticleSystem.reset();
            pParticleSystem.setParticlesSpawnEnabled(true);
        }

    }

    /* Sprite sheets load/unload */
    public void loadAchievements() {
        // Hands the achievements sheet texture to the texture manager, and unloadAchievements
        // takes it back. The regions from this sheet exist from construction on but draw only
        // while the texture is loaded.
        mEngine.getTextureManager().loadTexture(spritesheetTexturesAchievements.getTexture());
    }

    public void unloadAchievements() {
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesAchievements.getTexture());
    }

    /**
     * Each call builds a new 512 × 512 RGBA atlas and a new Font in mFont, and text built from an
     * earlier Font keeps that earlier one. The font is size 22, antialiased and white.
     */
    public void loadCommon() {
        // Font load
        FontFactory.setAssetBasePath("fonts/");
        // Bilinear filtering samples between texels, which softens glyph edges when text is
        // scaled.
        mFontTexture = new BitmapTextureAtlas(mEngine.getTextureManager(), 512, 512, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        // The font file name is resolved against the asset base path set just before, so
        // setAssetBasePath has to come first.
        mFont = FontFactory.createFromAsset(mEngine.getFontManager(), mFontTexture, mGameActivity.getAssets(), "Chunkfive.otf", 22, true, Color.WHITE);
        FontFactory.setAssetBasePath("fonts/");
        // Both registrations are needed before text using mFont can draw: the atlas goes to the
        // texture manager and the font to the font manager.
        mEngine.getTextureManager().loadTexture(mFontTexture);
        mEngine.getFontManager().loadFont(mFont);

        // The common sheet loads together with the font, so every common region is drawable once
        // this returns.
        mEngine.getTextureManager().loadTexture(spritesheetTexturesCommon.getTexture());
    }

    public void unloadCommon() {
        // Releases the atlas made by the most recent loadCommon, and the common sheet.
        mEngine.getTextureManager().unloadTexture(mFontTexture);
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesCommon.getTexture());
    }

    /**
     * Jungle scenery and jungle ground load as a pair, matching unloadJungle.
     */
    public void loadJungle() {
        mEngine.getTextureManager().loadTexture(spritesheetTexturesJungle.getTexture());
        mEngine.getTextureManager().loadTexture(spritesheetTexturesJungleGround.getTexture());
    }

    public void unloadJungle() {

        // Releases both jungle sheets; regions and pools built on them stay in their fields but
        // must not be drawn until loadJungle runs again.
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesJungle.getTexture());
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesJungleGround.getTexture());
    }

    /**
     * Both Christmas sheets load together, matching unloadChristmas.
     */
    public void loadChristmas() {
        mEngine.getTextureManager().loadTexture(spritesheetTexturesChristmas.getTexture());
        mEngine.getTextureManager().loadTexture(spritesheetTexturesChristmasGround.getTexture());
    }

    public void unloadChristmas() {
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesChristmas.getTexture());
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesChristmasGround.getTexture());
    }

    /**
     * Both desert sheets, scenery and ground, load together.
     */
    public void loadDesert() {
        mEngine.getTextureManager().loadTexture(spritesheetTexturesDesert.getTexture());
        mEngine.getTextureManager().loadTexture(spritesheetTexturesDesertGround.getTexture());
    }

    public void unloadDesert() {

        mEngine.getTextureManager().unloadTexture(spritesheetTexturesDesert.getTexture());
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesDesertGround.getTexture());
    }

    /**
     * Forest scenery and forest ground load together.
     */
    public void loadForest() {
        mEngine.getTextureManager().loadTexture(spritesheetTexturesForest.getTexture());
        mEngine.getTextureManager().loadTexture(spritesheetTexturesForestGround.getTexture());
    }

    public void unloadForest() {

        mEngine.getTextureManager().unloadTexture(spritesheetTexturesForest.getTexture());
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesForestGround.getTexture());
    }

    /**
     * The game sheet holds the player, head, score, hat and pause-menu regions, and the score and
     * clock pools draw from it.
     */
    public void loadGame() {
        mEngine.getTextureManager().loadTexture(spritesheetTexturesGame.getTexture());
    }

    public void unloadGame() {
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesGame.getTexture());
    }

    /* Game/Level Mode */
    public ITextureRegion mTextureRegionChristmasGame;
    public ITextureRegion mTextureRegionClassicGame;
    public ITextureRegion mTextureRegionJungleGame;
    public ITextureRegion mTextureRegionSurvivalGame;

    /**
     * Unlike most sheets, the four mode regions are assigned here rather than in the constructor,
     * so they stay null until the first call. Later calls assign the same library objects again
     * and then load the sheet.
     */
    public void loadGameMode() {
        mTextureRegionChristmasGame = spritesheetTexturesGameMode.getTexturePackTextureRegionLibrary().get(TexturesGameMode.CHRISTMAS_ID);
        mTextureRegionClassicGame = spritesheetTexturesGameMode.getTexturePackTextureRegionLibrary().get(TexturesGameMode.CLASSIC_ID);
        mTextureRegionSurvivalGame = spritesheetTexturesGameMode.getTexturePackTextureRegionLibrary().get(TexturesGameMode.SURVIVAL_ID);
        mTextureRegionJungleGame = spritesheetTexturesGameMode.getTexturePackTextureRegionLibrary().get(TexturesGameMode.JUNGLE_ID);
        mEngine.getTextureManager().loadTexture(spritesheetTexturesGameMode.getTexture());
    }

    public void unloadGameMode() {
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesGameMode.getTexture());
    }

    /**
     * Needed before mTextureRegionPlayerDance draws.
     */
    public void loadGameDance() {
        mEngine.getTextureManager().loadTexture(spritesheetTexturesGameDance.getTexture());
    }

    public void unloadGameDance() {
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesGameDance.getTexture());
    }

    /**
     * Needed before any store region read at the end of the constructor draws.
     */
    public void loadGameStore() {
        mEngine.getTextureManager().loadTexture(spritesheetTexturesGameStore.getTexture());
    }

    public void unloadGameStore() {
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesGameStore.getTexture());
    }

    /**
     * Needed before the main-menu regions and mSpriteNutAcornHdPool draw.
     */
    public void loadMain() {
        mEngine.getTextureManager().loadTexture(spritesheetTexturesMain.getTexture());
    }

    public void unloadMain() {
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesMain.getTexture());
    }

    /**
     * Needed before mTextureRegionSunRay draws.
     */
    public void loadMenuCommon() {
        mEngine.getTextureManager().loadTexture(spritesheetTexturesMenuCommon.getTexture());
    }

    public void unloadMenuCommon() {
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesMenuCommon.getTexture());
    }

    /**
     * Null until loadSplash runs.
     */
    public ITextureRegion mTextureRegionSplash;

    /**
     * Assigns the region first, then loads the splash sheet.
     */
    public void loadSplash() {
        mTextureRegionSplash = spritesheetTexturesSplash.getTexturePackTextureRegionLibrary().get(TexturesSplash.SPLASH_ID);
        mEngine.getTextureManager().loadTexture(spritesheetTexturesSplash.getTexture());
    }

    public void unloadSplash() {
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesSplash.getTexture());
    }

    /**
     * Null until loadTeaser runs.
     */
    public ITextureRegion mTextureRegionTeaser;

    public void loadTeaser() {
        mTextureRegionTeaser = spritesheetTexturesTeaser.getTexturePackTextureRegionLibrary().get(TexturesTeaser.TEASER_ID);
        mEngine.getTextureManager().loadTexture(spritesheetTexturesTeaser.getTexture());
    }

    public void unloadTeaser() {
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesTeaser.getTexture());
    }

    /**
     * These five tutorial fields stay null until loadTutorial runs.
     */
    public ITextureRegion mTextureRegionHowToPlay;
    public ITextureRegion mTextureRegionInfoWindow;
    public TiledTextureRegion mTextureRegionTutorial;

    public ITextureRegion mTextureRegionTutorialTilt;
    public ITextureRegion mTextureRegionTutorialJump;

    public void loadTutorial() {
        mTextureRegionHowToPlay = spritesheetTexturesTutorial.getTexturePackTextureRegionLibrary().get(TexturesTutorial.HOW_TO_PLAY_ID);
        mTextureRegionInfoWindow = spritesheetTexturesTutorial.getTexturePackTextureRegionLibrary().get(TexturesTutorial.INFO_WINDOW_ID);
        // Three by three, nine tiles. Unlike the library lookups beside it, each call builds a new
        // TiledTextureRegion, so a region kept from an earlier call is a different object from the
        // one in the field now.
        mTextureRegionTutorial = getTiledFromTexturePack(spritesheetTexturesTutorial, TexturesTutorial.TUTORIAL_ID, 3, 3);
        mTextureRegionTutorialTilt = spritesheetTexturesTutorial.getTexturePackTextureRegionLibrary().get(TexturesTutorial.TUTORIAL_TILT_ID);
        mTextureRegionTutorialJump = spritesheetTexturesTutorial.getTexturePackTextureRegionLibrary().get(TexturesTutorial.TUTORIAL_TOUCH_ID);
        mEngine.getTextureManager().loadTexture(spritesheetTexturesTutorial.getTexture());
    }

    public void unloadTutorial() {
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesTutorial.getTexture());
    }

    /* Store Textures */

    public ITextureRegion mTextureRegionCoin1;
    public ITextureRegion mTextureRegionCoin2;
    public ITextureRegion mTextureRegionCoin3;

    /**
     * Store regions assigned at the end of the constructor from the store sheet.
     */
    public ITextureRegion mTextureRegionCoins1000;
    public ITextureRegion mTextureRegionCoins500;
    public ITextureRegion mTextureRegionCoins100;

    public ITextureRegion mTextureRegionButtonBuyCoins;
    public ITextureRegion mTextureRegionButtonBuy;
    public ITextureRegion mTextureRegionButtonFreeCoins;
    public ITextureRegion mTextureRegionBgBuy;
    public ITextureRegion mTextureRegionGetMoreCoinsTitle;

    /**
     * The nuts sheet holds the nut, shell, combo, cracker and gas regions, so their pools and the
     * gas particles all draw only while it is loaded.
     */
    public void loadNuts() {
        mEngine.getTextureManager().loadTexture(spritesheetTexturesNuts.getTexture());
    }

    public void unloadNuts() {
        mEngine.getTextureManager().unloadTexture(spritesheetTexturesNuts.getTexture());
    }

    /**
     * Maps a score value to the pool preallocated for it and takes one sprite from that pool. Only
     * 1, 2, 5, 10, 15, 20, 25, 30, 50, 100, 150, 200, 250 and -100 have pools; any other value,
     * such as 3 or 0, matches no case and returns null, so callers must check. The sprite stays
     * out of its pool until the caller recycles it into that same pool field.
     */
    public Sprite getScoreSprite(int score) {
        // Stays null when no case matches.
        Sprite sprite = null;
        switch (score) {
            case 1:
                sprite = mSpriteScore1Pool.obtainPoolItem();
                break;
            case 2:
                sprite = mSpriteScore2Pool.obtainPoolItem();
                break;
            case 5:
                sprite = mSpriteScore5Pool.obtainPoolItem();
                break;
            case 10:
                sprite = mSpriteScore10Pool.obtainPoolItem();
                break;
            case 15:
                sprite = mSpriteScore15Pool.obtainPoolItem();
                break;
            case 20:
                sprite = mSpriteScore20Pool.obtainPoolItem();
                break;
            case 25:
                sprite = mSpriteScore25Pool.obtainPoolItem();
                break;
            case 30:
                sprite = mSpriteScore30Pool.obtainPoolItem();
                break;
            case 50:
                sprite = mSpriteScore50Pool.obtainPoolItem();
                break;
            case 100:
                sprite = mSpriteScore100Pool.obtainPoolItem();
                break;
            case 150:
                sprite = mSpriteScore150Pool.obtainPoolItem();
                break;
            case 200:
                sprite = mSpriteScore200Pool.obtainPoolItem();
                break;
            case 250:
                sprite = mSpriteScore250Pool.obtainPoolItem();
                break;
            // The only negative value that has a pool.
            case -100:
                sprite = mSpriteScoreMinus100Pool.obtainPoolItem();
                break;
        }
        return sprite;
    }
}
