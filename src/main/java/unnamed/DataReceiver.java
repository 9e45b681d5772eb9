/*
 * A one-method callback through which the editor hands back the bytes it saves; FileBrowser
 * implements it to store them as the settings record.
 */
package unnamed;

/**
 * Takes the bytes that an editable HexEditorCanvas saves with "Lưu RMS".
 */
public interface DataReceiver {
	void receive(byte[] data);
}
