// Stand-in for the cocos2d-android engine, written from this game's calls: an action that ends.
package org.cocos2d.actions.base;

public abstract class CCFiniteTimeAction extends CCAction {
}
