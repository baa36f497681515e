/*
 * Shows both field kinds in one window, where Check puts each field's validate result in the label
 * below it and Reset calls reset on both.
 */
package example;

import control.validationField.DoubleValidationField;
import control.validationField.IntegerValidationField;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Example caller of the library: one field of each kind, a button that checks both and one that
 * resets both.
 */
public class Example extends Application {
  public static void main(String[] args) {
    launch(args);
  }

  @Override
  public void start(Stage stage) {
    var doubleField = new DoubleValidationField();
    // The exclusive minimum 0 with no maximum accepts any value above 0; the default 1.0 shows at
    // once.
    doubleField.setMinimumValue(0.0, false);
    doubleField.setDefaultValue(1.0);
    var integerField = new IntegerValidationField();
    // Accepts 1 through 10 with both ends inclusive, and has no default.
    integerField.setMinimumValue(1, true);
    integerField.setMaximumValue(10, true);
    var doubleAnswer = new Label();
    var integerAnswer = new Label();

    var check = new Button("Check");
    check.setOnAction(event -> {
      doubleAnswer.setText(answer(doubleField.validate()));
      integerAnswer.setText(answer(integerField.validate()));
    });
    var reset = new Button("Reset");
    // Reset puts the double field back to 1.0.
    reset.setOnAction(event -> {
      doubleField.reset();
      integerField.reset();
    });

    stage.setTitle("Validation fields");
    stage.setScene(new Scene(new VBox(8, doubleField, doubleAnswer, integerField, integerAnswer, check, reset)));
    stage.show();
  }

  /**
   * validate returns null when the text passes, which is shown as "OK".
   */
  private static String answer(String message) {
    return message == null ? "OK" : message;
  }
}
