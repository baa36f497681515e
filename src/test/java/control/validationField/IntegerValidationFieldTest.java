/*
 * Tests the integer field's validate result and its focus-loss handling, driving the field on the
 * JavaFX thread through Fx. Each test gets a freshly shown field, and close hides all windows and
 * tips afterwards. The tests follow the numeric field's tests with integer bounds and messages.
 */
package control.validationField;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class IntegerValidationFieldTest {
  /**
   * JUnit runs this for each test; Fx.show returns once the field holds focus or the wait runs
   * out.
   */
  private final IntegerValidationField field = Fx.show(IntegerValidationField::new);

  @AfterEach
  void close() {
    Fx.closeAll();
  }

  @Test
  void validateReturnsNullOrTheMessageAndLeavesTheText() {
    assertEquals("Please supply an integer.", validate(""));
    // A decimal point makes text fail as an integer.
    assertEquals("Please supply an integer.", validate("1.0"));
    // 3000000000 lies above Integer.MAX_VALUE (2147483647) and gets the same bare message as
    // unparseable text.
    assertEquals("Please supply an integer.", validate("3000000000"));
    Fx.call(() -> {
      // Sets the range [5, 10): 5 passes, 4 fails the inclusive minimum and 10 fails the exclusive
      // maximum.
      field.setMinimumValue(5, true);
      field.setMaximumValue(10, false);
      return null;
    });
    assertNull(validate("5"));
    assertEquals("Please supply an integer greater than or equal to 5.", validate("4"));
    assertEquals("Please supply an integer less than 10.", validate("10"));
    Fx.call(() -> {
      // Sets the range (5, 10], and optional input lets empty text pass.
      field.setMinimumValue(5, false);
      field.setMaximumValue(10, true);
      field.setAsOptionalInput(true);
      return null;
    });
    assertNull(validate("10"));
    assertNull(validate(""));
    assertEquals("Please supply an integer greater than 5.", validate("5"));
    assertEquals("Please supply an integer less than or equal to 10.", validate("11"));
  }

  /**
   * Validates on the FX thread and asserts that the text was not altered.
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
    Fx.call(() -> {
      field.setDefaultValue(7);
      field.setMinimumValue(5, true);
      field.setMaximumValue(10, false);
      return null;
    });

    // Rejected text is replaced by the default "7", selected, and the field keeps focus so it can
    // be corrected.
    assertEquals("This field requires an integer greater than or equal to 5.", Fx.leave(field, "4"));
    assertEquals("7", field.getSelectedText());
    assertTrue(field.isFocused());
    assertEquals("This field requires an integer.", Fx.leave(field, "1.0"));
    assertEquals("7", field.getSelectedText());
    assertEquals("This field requires an integer.", Fx.leave(field, ""));
    assertEquals("7", field.getSelectedText());
    assertTrue(field.isFocused());

    Fx.call(() -> {
      // With no default, leaving with "10" clears the text instead.
      field.setDefaultValue(null);
      return null;
    });
    assertEquals("This field requires an integer less than 10.", Fx.leave(field, "10"));
    assertEquals("", field.getText());
    assertTrue(field.isFocused());
  }

  @Test
  void focusLossKeepsGoodText() {
    // Accepted text produces no tip and lets focus go to the button.
    assertNull(Fx.leave(field, "42"));
    assertEquals("42", field.getText());
    assertFalse(field.isFocused());
  }

  @Test
  void defaultValueShowsAtOnceAndResetBringsItBack() {
    Fx.call(() -> {
      // The default appears as text at once; reset restores it over "3", and a null default
      // empties the field.
      field.setDefaultValue(7);
      assertEquals("7", field.getText());
      field.setText("3");
      field.reset();
      assertEquals("7", field.getText());
      field.setDefaultValue(null);
      assertEquals("", field.getText());
      return null;
    });
  }
}
