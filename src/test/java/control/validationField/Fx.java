package control.validationField;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.controlsfx.control.PopOver;

/**
 * Test helper: starts the JavaFX platform once for the whole run and drives fields on its thread.
 */
final class Fx {
  static {
    // Platform.startup throws if called twice; the static initializer runs it once per run.
    Platform.startup(() -> {
    });
    // Otherwise hiding every window in closeAll would end the platform, and later runLater tasks
    // would never run.
    Platform.setImplicitExit(false);
  }

  private Fx() {
  }

  static <T> T call(Callable<T> task) {
    var future = new FutureTask<>(task);
    Platform.runLater(future);
    try {
      // The timeout fails a hung task instead of blocking the run; failures, assertions included,
      // come back wrapped in a RuntimeException.
      return future.get(10, TimeUnit.SECONDS);
    } catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }

  /**
   * Creates the field and shows it in a stage beside one other focusable node, with the focus.
   */
  static <F extends TextField> F show(Supplier<F> create) {
    var field = call(() -> {
      var created = create.get();
      var stage = new Stage();
      stage.setScene(new Scene(new VBox(created, new Button("Other"))));
      stage.show();
      return created;
    });
    awaitFocus(field);
    return field;
  }

  /**
   * Types the text into the focused field and moves focus to the other node. Returns the message of
   * the tip shown then, with its line breaks undone, or null when no tip shows.
   */
  static String leave(TextField field, String text) {
    awaitFocus(field);
    return call(() -> {
      // Snapshot of open windows, so only a tip opened by this focus change is returned.
      var earlier = new ArrayList<>(Window.getWindows());
      field.setText(text);
      // Index 1 is the button that show places beside the field.
      field.getParent().getChildrenUnmodifiable().get(1).requestFocus();
      for (var window : Window.getWindows()) {
        if (window instanceof PopOver popOver && !earlier.contains(popOver)) {
          // Relies on the tip content being a VBox whose first child is the message label, as
          // Tip.load builds it.
          var label = (Label) ((VBox) popOver.getContentNode()).getChildren().get(0);
          return label.getText().replace(System.lineSeparator(), " ");
        }
      }
      return null;
    });
  }

  /**
   * Waits until the field is focused again, as focus changes after the window gains it.
   */
  static void awaitFocus(TextField field) {
    // At most 100 tries 50 ms apart, about 5 s; sleeping off the FX thread lets it process the
    // focus change.
    for (int i = 0; i < 100 && !call(field::isFocused); i++) {
      call(() -> {
        field.requestFocus();
        return null;
      });
      try {
        Thread.sleep(50);
      } catch (InterruptedException exception) {
        throw new RuntimeException(exception);
      }
    }
  }

  static void closeAll() {
    call(() -> {
      new ArrayList<>(Window.getWindows()).forEach(Window::hide);
      return null;
    });
  }
}
