/*
 * Plays one star particle effect, loaded from the internal particle folder and started at the
 * top-left corner, and drives it from draw: each draw advances the effect by the frame time. Once
 * the effect reports complete, the actor removes itself and releases the effect.
 */
package com.fendatia.animate.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.fendatia.util.GlobalData;

/**
 * 星星粒子效果，播放完成后自动移除并释放
 */
public class StarParticle extends Actor implements Disposable {
    ParticleEffect effect = new ParticleEffect();
    ParticleEffectPool particlepool;

    public StarParticle() {
        effect.load(Gdx.files.internal("assets/particle/lu.p"),
                Gdx.files.internal("assets/particle"));

        effect.setPosition(0, GlobalData.HEIGHT);

        particlepool = new ParticleEffectPool(effect, 5, 360);

        effect.start();
    }


    @Override
    public void act(float delta) {

        // Raised above its siblings every frame, so the stars stay drawn over anything added
        // later.
        toFront();

        super.act(delta);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Drawing is also what advances the effect, so the effect stands still while the actor is
        // not drawn.
        effect.draw(batch, Gdx.graphics.getDeltaTime());

        if (effect.isComplete()) {
            remove();
            dispose();
        }


        super.draw(batch, parentAlpha);
    }

    @Override
    public void dispose() {
        effect.dispose();
        // Cleared after disposal; remove() has already run, so the parent no longer draws this
        // actor.
        effect = null;
        particlepool = null;
    }
}
