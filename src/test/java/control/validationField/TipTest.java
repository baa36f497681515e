/*
 * Checks that Tip.load wraps its message into the first child label of the returned root.
 */
package control.validationField;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javafx.scene.control.Label;

import org.junit.jupiter.api.Test;

class TipTest {
  @Test
  void loadPutsTheMessageWrappedAtAbout30CharactersInTheLabel() {
    // "This field requires a numeric" has 29 characters; adding " value" would pass 30, so the
    // line breaks there.
    var root = Fx.call(() -> Tip.load("This field requires a numeric value greater than 0.", 30));

    var label = (Label) root.getChildren().get(0);
    assertEquals(String.join(System.lineSeparator(), "This field requires a numeric", "value greater than 0."),
            label.getText());
  }
}
