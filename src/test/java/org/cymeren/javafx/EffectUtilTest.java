/*
 * Checks that EffectUtil.applyNeuomorphism throws IllegalStateException until both the raised and
 * the lowered effect have been made. After that, the marked nodes get the very effect instances
 * that were made, including a node inside a control's skin, and the unmarked label gets none.
 */
package org.cymeren.javafx;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.Effect;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

class EffectUtilTest extends FxTestBase {

	@Test
	void effectsGoToMarkedNodesOnlyOnceBothArePrepared() throws Exception {
		fxRun(() -> {
			Button raised = new Button("raised");
			raised.getStyleClass().add(EffectUtil.RAISED);
			Label plain = new Label("plain");
			Chip chip = new Chip();
			VBox root = new VBox(raised, plain, chip);
			show(root, 200, 200);
			// The chip's remove glyph is a child of its skin.
			Label glyph = (Label) chip.lookup(".chip-remove");
			glyph.getStyleClass().add(EffectUtil.LOWERED);

			// The cached effects are static, so they are cleared first to start from the
			// unprepared state whatever ran before.
			EffectUtil.lastRaised = null;
			EffectUtil.lastLowered = null;
			assertThrows(IllegalStateException.class, () -> EffectUtil.applyNeuomorphism(root));
			Effect up = EffectUtil.getRaisedEffect(Color.WHITE, Color.GRAY);
			assertThrows(IllegalStateException.class, () -> EffectUtil.applyNeuomorphism(root));
			Effect down = EffectUtil.getLoweredEffect(Color.WHITE, Color.GRAY);

			EffectUtil.applyNeuomorphism(root);
			assertSame(up, raised.getEffect());
			assertSame(down, glyph.getEffect());
			assertNull(plain.getEffect());
		});
	}

}
