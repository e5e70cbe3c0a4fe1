/*
 * Applies paired shadow effects across a node tree according to style class. getRaisedEffect and
 * getLoweredEffect each build a chained pair of shadows and also store it in lastRaised or
 * lastLowered. The one-argument applyNeuomorphism needs both to be stored first. It then walks
 * from the given node and gives raised nodes one effect and lowered nodes the other, going through
 * children and control skins.
 */
package org.cymeren.javafx;

import java.lang.System.Logger.Level;

import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.effect.DropShadow;
import javafx.scene.effect.Effect;
import javafx.scene.effect.InnerShadow;
import javafx.scene.paint.Color;

//-------------------------------------------------------------------
public class EffectUtil {

	protected final static System.Logger logger = JavaFXConstants.logger;

	public static final String RAISED  = "raised";
	public static final String LOWERED = "lowered";

	/**
	 * Shared by every caller: each get call overwrites the stored value, and the one-argument
	 * applyNeuomorphism reads them.
	 */
	public static Effect lastRaised;
	public static Effect lastLowered;

	//-------------------------------------------------------------------
	public static Effect getRaisedEffect(Color light, Color dark) {
		// light: - x - y dark: + x + y
		DropShadow lightShadow = new DropShadow(7,-4,-4, light);
		DropShadow darkShadow = new DropShadow(7,4,4, dark);
		// Chaining lets one Effect carry both shadows: the light one is offset up-left, the dark
		// one down-right, both with radius 7.
		darkShadow.setInput(lightShadow);

		lastRaised = darkShadow;
		return darkShadow;
	}

	//-------------------------------------------------------------------
	public static Effect getLoweredEffect(Color light, Color dark) {
		// light: - x - y dark: + x + y
		InnerShadow lightShadow = new InnerShadow(5,-2,-2, light);
		InnerShadow darkShadow = new InnerShadow(5, 2,2, dark);
		// Chained the same way as the raised effect, but with InnerShadow, radius 5 and offsets of
		// 2, so the shadows fall inside the node's edge.
		darkShadow.setInput(lightShadow);
		lastLowered = darkShadow;
		return darkShadow;
	}

	//-------------------------------------------------------------------
	public static void applyNeuomorphism(Node node) {
		if (lastLowered==null)
			throw new IllegalStateException("Lowered Effect not set");
		if (lastRaised==null)
			throw new IllegalStateException("Raised Effect not set");

		applyNeuomorphism(lastRaised, lastLowered, node, "");
	}

	//-------------------------------------------------------------------
	public static void applyNeuomorphism(Effect raised, Effect lowered, Node node, String prefix) {
		// The prefix grows by two spaces per level. Starting from an empty prefix, nodes down to
		// depth 10 are visited, and depth 11 (prefix length 22) returns at once, which bounds the
		// recursion whatever path it takes.
		if (prefix.length()>20)
			return;

		System.out.println(prefix+"EffectUtil "+node.getClass()+" = "+node.getStyleClass());
		// A node that has both classes gets only the raised effect, because that class is checked
		// first; a node with neither keeps its current effect.
		if (node.getStyleClass().contains(EffectUtil.RAISED)) {
			logger.log(Level.WARNING, "Apply RAISED to "+node);
			node.setEffect(raised);
		} else if (node.getStyleClass().contains(EffectUtil.LOWERED)) {
			logger.log(Level.WARNING, "Apply LOWERED to "+node);
			node.setEffect(lowered);
		}

		// Children
		if (node instanceof Parent) {
			for (Node child : ((Parent)node).getChildrenUnmodifiable())
				applyNeuomorphism(raised, lowered, child, prefix+"  ");
		}
		// Children of control
		if (node instanceof Control ctrl) {
			// Without a skin, the skin's children are handled once one is installed. The listener
			// fires on every later skin change; a later call here replaces it, kept in the
			// control's properties.
			Skin<?> skin = ctrl.getSkin();
			if (skin==null) {
				ChangeListener<Skin<?>> listener;
				ctrl.skinProperty().addListener( listener = (ov,o,n) -> {
					if (n!=null) {
						Node skinNode = n.getNode();
						if (skinNode instanceof Parent) {
							for (Node child : ((Parent)skinNode).getChildrenUnmodifiable())
								applyNeuomorphism(raised, lowered, child, prefix+"  ");
						}
					}
				} );
				Object earlier = ctrl.getProperties().put(EffectUtil.class, listener);
				if (earlier!=null)
					ctrl.skinProperty().removeListener((ChangeListener<Skin<?>>) earlier);
			} else
				applyNeuomorphism(raised, lowered, skin.getNode(), prefix+"  ");
		}

	}

}
