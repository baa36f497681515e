/*
 * Builds the content node for the validation fields' pop-over tips from Tip.fxml, using a fresh
 * loader, controller and node on every call.
 */
package control.validationField;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.text.WordUtils;

public class Tip implements Initializable {
  // FIELDS ===================================================================

  @FXML
  private VBox root_;
  @FXML
  private Label label_;

  // METHODS ==================================================================

  public static VBox load(String text, int wrapLength) {
    try {
      var fxmlLoader = new FXMLLoader(Tip.class.getResource("Tip.fxml"));
      fxmlLoader.load();

      // The loader creates this controller and injects root_ and label_ from the FXML;
      // WordUtils.wrap breaks the text at spaces into lines of about wrapLength characters.
      Tip controller = fxmlLoader.getController();
      controller.label_.setText(WordUtils.wrap(text, wrapLength));

      return controller.root_;
    } catch (IOException exception) {
      throw new RuntimeException(exception);
    }
  }

  /**
   * Nothing is set up at load time; load() fills in the label text afterwards.
   */
  @Override
  public void initialize(URL location, ResourceBundle resources) {
  }

}
