/*
 * Solid-colour rectangle layer of a given size placed at a given screen point.
 */
package com.talteno.bachaopk.layers;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.types.ccColor4B;

public class AdvertisementLayer extends CCColorLayer{

    public AdvertisementLayer(ccColor4B color, float w, float h, float posX, float posY){
        // Initialization
        super(color, w, h);
        setPosition(posX, posY);
        // Anchor at the bottom-left, so posX and posY mark that corner.
        setAnchorPoint(0.f, 0f);
    }
}
