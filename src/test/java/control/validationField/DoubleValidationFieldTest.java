/*
 * Tests the numeric field's validate result and its focus-loss handling, driving the field on the
 * JavaFX thread through Fx. JUnit builds a new test instance for each test, so each test gets a
 * freshly shown field, and close hides every window afterwards so that stages and tips do not
 * carry over. Bounds, optional input and default value are always set inside Fx.call before the
 * text is tried.
 */
package control.validationField;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DoubleValidationFieldTest {
  /**
   * Fx.show puts the field in a stage beside a button and waits up to about five seconds, 100
   * tries of 50 ms, for it to hold focus.
   */
  private final DoubleValidationField field = Fx.show(DoubleValidationField::new);

  @AfterEach
  void close() {
    // This also hides any PopOver tips that Fx.leave made appear.
    Fx.closeAll();
  }

  @Test
  void validateReturnsNullOrTheMessageAndLeavesTheText() {
    // With no bounds set, empty and unparseable text both get the bare message.
    assertEquals("Please supply a numeric value.", validate(""));
    assertEquals("Please supply a numeric value.", validate("abc"));
    Fx.call(() -> {
      // The boolean marks the bound as inclusive when true, so the range here is [0, 10): 0
      // passes, -0.5 fails the minimum and 10 fails the exclusive maximum.
      field.setMinimumValue(0.0, true);
      field.setMaximumValue(10.0, false);
      return null;
    });
    assertNull(validate("0"));
    assertEquals("Please supply a numeric value greater than or equal to 0.", validate("-0.5"));
    assertEquals("Please supply a numeric value less than 10.", validate("10"));
    Fx.call(() -> {
      // The inclusivity is flipped to (0, 10], and optional input lets empty text pass.
      field.setMinimumValue(0.0, false);
      field.setMaximumValue(10.0, true);
      field.setAsOptionalInput(true);
      return null;
    });
    assertNull(validate("10"));
    assertNull(validate(""));
    assertEquals("Please supply a numeric value greater than 0.", validate("0"));
    assertEquals("Please supply a numeric value less than or equal to 10.", validate("10.5"));
  }

  /**
   * Sets the text and validates on the FX thread, then checks that validate left the text as
   * typed.
   */
  private String validate(String text) {
    var message = Fx.call(() -> {
      field.setText(text);
      return field.validate();
    });
    assertEquals(text, field.getText());
    return message;
  }

  @Test
  void focusLossReplacesBadTextWithTheSelectedDefaultOrClearsItAndShowsTheTip() {
    // The range is [0, 10) with a default of 2, so that the replacement text can be seen.
    Fx.call(() -> {
      field.setDefaultValue(2.0);
      field.setMinimumValue(0.0, true);
      field.setMaximumValue(10.0, false);
      return null;
    });

    // Leaving with -1 shows the tip worded "This field requires…". The text becomes the default
    // "2", selected, and the field keeps focus.
    assertEquals("This field requires a numeric value greater than or equal to 0.", Fx.leave(field, "-1"));
    assertEquals("2", field.getSelectedText());
    assertTrue(field.isFocused());
    // Unparseable or empty text gets the bare message, without the bound part, even though bounds
    // are set.
    assertEquals("This field requires a numeric value.", Fx.leave(field, "abc"));
    assertEquals("2", field.getSelectedText());
    assertEquals("This field requires a numeric value.", Fx.leave(field, ""));
    assertEquals("2", field.getSelectedText());
    assertTrue(field.isFocused());

    Fx.call(() -> {
      // With no default, rejected text is cleared to an empty string instead.
      field.setDefaultValue(null);
      return null;
    });
    assertEquals("This field requires a numeric value less than 10.", Fx.leave(field, "10"));
    assertEquals("", field.getText());
    assertTrue(field.isFocused());
  }

  @Test
  void focusLossKeepsGoodText() {
    // Valid text yields no tip, stays as typed, and focus moves on to the button.
    assertNull(Fx.leave(field, "3.14159"));
    assertEquals("3.14159", field.getText());
    assertFalse(field.isFocused());
  }

  @Test
  void defaultValueShowsAtOnceAndResetBringsItBack() {
    Fx.call(() -> {
      field.setDefaultValue(2.5);
      assertEquals("2.5", field.getText());
      field.setText("7");
      field.reset();
      assertEquals("2.5", field.getText());
      field.setDefaultValue(null);
      assertEquals("", field.getText());
      return null;
    });
  }

  @Test
  void defaultValueShowsInTheFormThatValidatePassesWhereTheLocaleWritesADecimalComma() {
    // The field is built after the switch to a decimal-comma locale, and the finally block
    // restores the saved locale so later tests are unaffected. The default still shows as "2.5"
    // with a point, and validate accepts it.
    var locale = Locale.getDefault(Locale.Category.FORMAT);
    Locale.setDefault(Locale.Category.FORMAT, Locale.GERMANY);
    try {
      Fx.call(() -> {
        var commaField = new DoubleValidationField();
        commaField.setDefaultValue(2.5);
        assertEquals("2.5", commaField.getText());
        assertNull(commaField.validate());
        return null;
      });
    } finally {
      Locale.setDefault(Locale.Category.FORMAT, locale);
    }
  }
}
