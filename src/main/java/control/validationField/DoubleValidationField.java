/*
 * A text field for decimal numbers that checks its text when it loses focus and on demand. Bounds,
 * their inclusiveness, a default and whether blank input is allowed are set through setters and
 * read by both checks. When focus leaves with bad text, changed() puts back the default or clears
 * the field, pulls focus back and shows a pop-over tip built by Tip.load. validate() applies the
 * same rules without touching the field and returns an error message, or null when the text is
 * acceptable.
 */
package control.validationField;

import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.TextField;

import org.controlsfx.control.PopOver;

public class DoubleValidationField extends TextField implements Initializable, ChangeListener<Boolean> {
  // FIELDS ===================================================================

  private Double defaultValue_ = null;
  /**
   * Infinite bounds with inclusive comparison let every finite value pass until setMinimumValue or
   * setMaximumValue narrows them. Each comparison unboxes the bounds, so they must not be null.
   */
  private Double minValue_ = Double.NEGATIVE_INFINITY;
  private Double maxValue_ = Double.POSITIVE_INFINITY;
  private boolean minInclusive_ = true;
  private boolean maxInclusive_ = true;
  private boolean isOptionalInput_ = false;
  /**
   * Shows at most two decimals and no trailing zeros: 3.14159 shows as "3.14" and 2.0 as "2". The
   * decimal point is kept in every locale, as Double.parseDouble reads no other.
   */
  private final DecimalFormat format_ = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

  // CONSTRUCTORS =============================================================

  public DoubleValidationField() {
    // The FXML is given this object as both root and controller, so load() calls initialize() and
    // thereby registers the focus listener. A missing or broken file surfaces as a
    // RuntimeException from the constructor.
    var fxmlLoader = new FXMLLoader(getClass().getResource("DoubleValidationField.fxml"));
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
   * Acts only on focus loss (newValue false); gaining focus does nothing. Each failing case puts
   * back the default, selected so the next keystroke replaces it, or clears the field, then calls
   * requestFocus so the user stays until the value is fixed. Blank optional input and in-range
   * values leave the field as it is.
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
            setText(format_.format(defaultValue_));
            selectAll();
          }
          // Issue tip...
          requestFocus();
          showTip("This field requires a numeric value.");
        }
      } else {
        try {
          // parseDouble ignores surrounding whitespace, so " 2.5 " is accepted.
          var val = Double.parseDouble(text);
          // With a minimum of 0 and minInclusive_ false, 0 fails here because 0 <= 0, and the tip
          // reads "greater than 0."; with minInclusive_ true, 0 passes.
          if (minInclusive_ ? val < minValue_ : val <= minValue_) {
            // Default value...
            if (defaultValue_ == null) {
              clear();
            } else {
              setText(format_.format(defaultValue_));
              selectAll();
            }
            // Issue tip...
            requestFocus();
            showTip("This field requires a numeric value "
                    + (minInclusive_ ? "greater than or equal to " : "greater than ")
                    + format_.format(minValue_) + ".");
          } else if (maxInclusive_ ? val > maxValue_ : val >= maxValue_) {
            // Default value...
            if (defaultValue_ == null) {
              clear();
            } else {
              setText(format_.format(defaultValue_));
              selectAll();
            }
            // Issue tip...
            requestFocus();
            showTip("This field requires a numeric value "
                    + (maxInclusive_ ? "less than or equal to " : "less than ")
                    + format_.format(maxValue_) + ".");
          }
        } catch (NumberFormatException e) {
          if (defaultValue_ == null) {
            clear();
          } else {
            setText(format_.format(defaultValue_));
            selectAll();
          }
          // Issue tip...
          requestFocus();
          showTip("This field requires a numeric value.");
        }
      }
    }
  }

  public void setAsOptionalInput(boolean isOptionalInput) {
    isOptionalInput_ = isOptionalInput;
  }

  /**
   * Also writes the formatted default into the field at once, or clears it on null, so any text
   * already typed is replaced.
   */
  public void setDefaultValue(Double defaultValue) {
    defaultValue_ = defaultValue;
    if (defaultValue_ == null) {
      clear();
    } else {
      setText(format_.format(defaultValue_));
    }
  }

  public void setMinimumValue(Double minValue, boolean minInclusive) {
    minValue_ = minValue;
    minInclusive_ = minInclusive;
  }

  public void setMaximumValue(Double maxValue, boolean maxInclusive) {
    maxValue_ = maxValue;
    maxInclusive_ = maxInclusive;
  }

  /**
   * Restores the field as setDefaultValue left it, without selecting the text as the focus handler
   * does.
   */
  public void reset() {
    if (defaultValue_ == null) {
      clear();
    } else {
      setText(format_.format(defaultValue_));
    }
  }

  /**
   * A blank field is acceptable only when marked optional; the bounds and parse rules match
   * changed(), but the messages say "Please supply" and the text is never altered.
   */
  public String validate() {
    var text = getText();
    if (text == null || text.isEmpty()) {
      return (isOptionalInput_ ? null : "Please supply a numeric value.");
    } else {
      try {
        var val = Double.parseDouble(text);
        if (minInclusive_ ? val < minValue_ : val <= minValue_) {
          return "Please supply a numeric value "
                  + (minInclusive_ ? "greater than or equal to " : "greater than ")
                  + format_.format(minValue_) + ".";
        } else if (maxInclusive_ ? val > maxValue_ : val >= maxValue_) {
          return "Please supply a numeric value "
                  + (maxInclusive_ ? "less than or equal to " : "less than ")
                  + format_.format(maxValue_) + ".";
        } else {
          return null;
        }
      } catch (NumberFormatException exception) {
        return "Please supply a numeric value.";
      }
    }
  }

  /**
   * A new pop-over is made per call and anchored at this field; it closes on Escape or when the
   * user clicks elsewhere. Tip.load wraps the message at about 30 characters per line.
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
