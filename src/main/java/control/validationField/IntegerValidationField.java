/*
 * A text field for whole numbers that checks its text when it loses focus and on demand, using the
 * same rules as the decimal field. On focus loss, bad text is replaced by the default or cleared,
 * focus is pulled back and a pop-over tip from Tip.load explains the rule. validate() reports the
 * same problems as a message, or null, without changing the field. Numbers are parsed with
 * Integer.parseInt and shown with toString().
 */
package control.validationField;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.TextField;

import org.controlsfx.control.PopOver;

public class IntegerValidationField extends TextField implements Initializable, ChangeListener<Boolean> {
  // FIELDS ===================================================================

  private Integer defaultValue_ = null;
  /**
   * The defaults are the int limits, inclusive, so every parsable int passes until narrowed; text
   * beyond those limits fails parsing instead. Each comparison unboxes the bounds, so they must
   * not be null.
   */
  private Integer minValue_ = Integer.MIN_VALUE;
  private Integer maxValue_ = Integer.MAX_VALUE;
  private boolean minInclusive_ = true;
  private boolean maxInclusive_ = true;
  private boolean isOptionalInput_ = false;

  // CONSTRUCTORS =============================================================

  public IntegerValidationField() {
    // Loading with this object as root and controller makes the loader call initialize(), which
    // registers the focus listener; load failures become a RuntimeException.
    var fxmlLoader = new FXMLLoader(getClass().getResource("IntegerValidationField.fxml"));
    fxmlLoader.setRoot(this);
    fxmlLoader.setController(this);
    try {
      fxmlLoader.load();
    } catch (IOException exception) {
      throw new RuntimeException(exception);
    }
  }

  // METHODS ==================================================================

  @Override
  public void initialize(URL location, ResourceBundle resources) {
    focusedProperty().addListener(this);
  }

  /**
   * Only focus loss is handled. Every failing case restores the selected default or clears the
   * field, then requestFocus keeps the user here until the value is fixed; blank optional input is
   * left alone.
   */
  @Override
  public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
    if (newValue == false) {
      var text = getText();
      if (text == null || text.isEmpty()) {
        if (!isOptionalInput_) {
          // Default value...
          if (defaultValue_ == null) {
            clear();
          } else {
            setText(defaultValue_.toString());
            selectAll();
          }
          // Issue tip...
          requestFocus();
          showTip("This field requires an integer.");
        }
      } else {
        try {
          // parseInt rejects whitespace and decimals, so " 5" and "5.0" land in the catch block
          // with the generic message, as does "3000000000", which overflows int.
          var val = Integer.parseInt(text);
          // With a maximum of 10 and maxInclusive_ false, 10 passes this minimum check but fails
          // the maximum one, since 10 >= 10, and the tip reads "less than 10."
          if (minInclusive_ ? val < minValue_ : val <= minValue_) {
            // Default value...
            if (defaultValue_ == null) {
              clear();
            } else {
              setText(defaultValue_.toString());
              selectAll();
            }
            // Issue tip...
            requestFocus();
            showTip("This field requires an integer "
                    + (minInclusive_ ? "greater than or equal to " : "greater than ")
                    + minValue_.toString() + ".");
          } else if (maxInclusive_ ? val > maxValue_ : val >= maxValue_) {
            // Default value...
            if (defaultValue_ == null) {
              clear();
            } else {
              setText(defaultValue_.toString());
              selectAll();
            }
            // Issue tip...
            requestFocus();
            showTip("This field requires an integer "
                    + (maxInclusive_ ? "less than or equal to " : "less than ")
                    + maxValue_.toString() + ".");
          }
        } catch (NumberFormatException e) {
          if (defaultValue_ == null) {
            clear();
          } else {
            setText(defaultValue_.toString());
            selectAll();
          }
          // Issue tip...
          requestFocus();
          showTip("This field requires an integer.");
        }
      }
    }
  }

  public void setAsOptionalInput(boolean isOptionalInput) {
    isOptionalInput_ = isOptionalInput;
  }

  /**
   * Also writes the default into the field at once, or clears it on null, replacing any text
   * already typed.
   */
  public void setDefaultValue(Integer defaultValue) {
    defaultValue_ = defaultValue;
    if (defaultValue_ == null) {
      clear();
    } else {
      setText(defaultValue_.toString());
    }
  }

  public void setMinimumValue(Integer minValue, boolean minInclusive) {
    minValue_ = minValue;
    minInclusive_ = minInclusive;
  }

  public void setMaximumValue(Integer maxValue, boolean maxInclusive) {
    maxValue_ = maxValue;
    maxInclusive_ = maxInclusive;
  }

  public void reset() {
    if (defaultValue_ == null) {
      clear();
    } else {
      setText(defaultValue_.toString());
    }
  }

  /**
   * Returns null for acceptable text, including blank text when optional; otherwise the message
   * for the first rule broken, checked in the order blank, parse, minimum, maximum.
   */
  public String validate() {
    var text = getText();
    if (text == null || text.isEmpty()) {
      return (isOptionalInput_ ? null : "Please supply an integer.");
    } else {
      try {
        var val = Integer.parseInt(text);
        if (minInclusive_ ? val < minValue_ : val <= minValue_) {
          return "Please supply an integer "
                  + (minInclusive_ ? "greater than or equal to " : "greater than ")
                  + minValue_.toString() + ".";
        } else if (maxInclusive_ ? val > maxValue_ : val >= maxValue_) {
          return "Please supply an integer "
                  + (maxInclusive_ ? "less than or equal to " : "less than ")
                  + maxValue_.toString() + ".";
        } else {
          return null;
        }
      } catch (NumberFormatException exception) {
        return "Please supply an integer.";
      }
    }
  }

  /**
   * Each call builds a new pop-over at this field that closes on Escape or a click elsewhere.
   */
  private void showTip(String message) {
    var popOver = new PopOver();
    popOver.setArrowLocation(PopOver.ArrowLocation.TOP_LEFT);
    popOver.setDetachable(false);
    popOver.setContentNode(Tip.load(message, 30));
    popOver.setHideOnEscape(true);
    popOver.setAutoHide(true);
    popOver.show(this);
  }
}
