/*
 * Abstract base for falling physics objects: it stores the shared FallingObjectsContainer and
 * exposes public flags for a tracking body, a one-time crack and a fish hat. Subclasses must
 * supply player-contact state, silent removal, destruction with ground, other-object and player
 * context, and a y reading. bouncePower is an empty hook they may override.
 */
package com.quarirex.noogranuts.objects.physics.falling;

import com.badlogic.gdx.physics.box2d.Body;
import com.quarirex.noogranuts.objects.physics.PhysicsObject;
import com.quarirex.noogranuts.objects.physics.player.Player;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;

import org.andengine.engine.Engine;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public abstract class BaseFallingObject extends PhysicsObject  {
  
  public Body mTrackBody;
  public boolean mOneTimeCrack = false;
  public boolean mHasFishHat = false;
  
  protected FallingObjectsContainer mFallingObjectsContainer;
  
  public BaseFallingObject(AbstractGameBase gameScene, GameTextures textures, GameSounds sounds,
      PhysicsWorld physicsWorld, FallingObjectsContainer fallingObjectsContainer, Engine engine) {
    super(gameScene, textures, sounds, physicsWorld, engine);
    mFallingObjectsContainer = fallingObjectsContainer;
  }
  
  public abstract boolean touchedPlayer();
  public abstract void removeFromWorldSilent();
  public abstract void destroy(boolean touchGround, boolean touchedOther, Player player);
  public abstract float getY();
  
  public void bouncePower()
  {
    
  }
  
}
