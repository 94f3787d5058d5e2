/*
 * Shows a modal dialog that takes a folder name and, at a catalog root, a type, then creates or
 * renames that folder through the catalog's item source. The constructor builds the form and fixes
 * the type choice from the current tree selection, and bindListeners wires the buttons. Confirming
 * runs a Task whose work() signs in if needed, checks the catalog's section names for a clash and
 * calls createFolder or renameFolder. onFinished then reports the outcome, refreshes the tree on
 * success and disposes the dialog. showPath fills the name field from an existing path before a
 * rename.
 */
package app.folder;

import app.client.base.ProgressDialog;
import app.client.base.Task;
import app.core.swing.layout.SpacedLayout;
import app.core.transfer.model.Catalog;
import app.core.transfer.model.ItemSource;
import app.upload.ui.TransferFrame;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class FolderDialog extends JDialog {

	/**
	 * The text is read trimmed at each use, so leading and trailing spaces never reach the source
	 * or the clash checks.
	 */
	JTextField nameField = new JTextField(5);
	JRadioButton privateOption = new JRadioButton("私有", true);
	JRadioButton sharedOption = new JRadioButton("共享");
	JRadioButton publicOption = new JRadioButton("公共");

	final JButton okButton = new JButton("确定");
	JButton cancelButton = new JButton("取消");

	/**
	 * A mode of 1 creates a folder under the selection and any other value renames the selected
	 * folder; the selected tree index picks both the catalog and the item source, so both lists
	 * are read at the same index.
	 */
	public FolderDialog(final TransferFrame frame, String title, final int mode) {
		super(frame, title, true);

		setResizable(false);
		setSize(300, 150);
		setLocationRelativeTo(frame);

		final JDialog dialog = this;

		SpacedLayout layout = new SpacedLayout(2, 3, 5, 5);
		getContentPane().setLayout(layout);
		add(new JLabel("目录名:"));

		ButtonGroup bg = new ButtonGroup();
		bg.add(privateOption);
		bg.add(sharedOption);
		bg.add(publicOption);

		getContentPane().add(nameField);
		JPanel jp = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jp.add(new JLabel("类型："));
		jp.add(privateOption);
		jp.add(sharedOption);
		jp.add(publicOption);
		getContentPane().add(jp);

		Catalog catalog = (Catalog) frame.dataStore.getCatalogs().get(
				frame.fileTree.getSelectedIndex());
		// The selection is the root when its path equals the catalog's path. Below the root the
		// type is locked to the first character of the selected name: 1 private, 2 shared,
		// anything else public. At the root only private or public can be picked.
		if (!frame.fileTree.getSelectedPath().equals(catalog.getPath())) // 如果不是根目录
		{
			privateOption.setEnabled(false);
			sharedOption.setEnabled(false);
			publicOption.setEnabled(false);
			if (frame.fileTree.getSelectedName().startsWith("1"))
				privateOption.setSelected(true);
			else if (frame.fileTree.getSelectedName().startsWith("2"))
				sharedOption.setSelected(true);
			else
				publicOption.setSelected(true);
		} else {
			sharedOption.setEnabled(false);
		}

		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().add(buttons);

		// The label column gets 25 and the field column 75 of the weight.
		layout.setWeight(0, 25);
		layout.setWeight(1, 75);
		layout.setFixedSize(0, 25);

		// The type row and the button row span both columns.
		layout.span(0, 1, 2, 1);
		layout.span(0, 2, 2, 1);

		bindListeners(frame, mode, dialog);
	}

	private void bindListeners(final TransferFrame frame, final int mode,
							   final JDialog dialog) {
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With no selection (index -1) the click does nothing. A name equal to any
				// existing section name of the catalog is refused before the task starts, in
				// either mode.
				final int currentIndex = frame.fileTree.getSelectedIndex();
				if (currentIndex > -1) {
					if (containsEntry((Catalog) frame.dataStore.getCatalogs().get(currentIndex), nameField.getText().trim())) {
						JOptionPane.showMessageDialog(frame, nameField.getText().trim() + "已经存在!", "提示", JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					final ItemSource source = (ItemSource) frame.dataStore.getSources().get(frame.fileTree.getSelectedIndex());
					final Catalog catalog = (Catalog) frame.dataStore.getCatalogs().get(frame.fileTree.getSelectedIndex());

					final ProgressDialog progressDialog = new ProgressDialog(dialog, okButton, "正在执行...");
					new Task() {

						// Set inside work() and read by onFinished to choose between the success
						// and failure messages.
						private boolean succeeded = false;

						@Override
						public Object work() {
							try {
								progressDialog.setVisible(true);
								// Sign-in is tried once; if the source is still not ready, no
								// folder call runs and succeeded stays false.
								if (!source.isReady()) {
									progressDialog.setStatus("尚未登录，正在登录...");
									source.signIn();
								}

								if (source.isReady()) {
									if (mode == 1) // 创建目录
									{
										progressDialog.setStatus("正在创建目录...");
										if (frame.fileTree.getSelectedPath().equals(catalog.getPath()))//如果是根目录
										{
											// 添加私有、共享、公共
											String path = "1";
											if (sharedOption.isSelected())
												path = "2";
											else if (publicOption.isSelected())
												path = "3";

											// At the root a name is taken under every prefix, so x
											// is refused if 1_x, 2_x or 3_x exists, whatever type
											// is chosen.
											for (String subCatalogPath : catalog.getSectionNames()) {
												if (subCatalogPath.equals("1_" + nameField.getText().trim())
														|| subCatalogPath.equals("2_" + nameField.getText().trim())
														|| subCatalogPath.equals("3_" + nameField.getText().trim())) {
													// 目录已经存在了,提示错误.
													JOptionPane.showMessageDialog(frame, nameField.getText().trim() + "目录已存在！", "提示", JOptionPane.INFORMATION_MESSAGE);
													// After this message onFinished still shows the
													// failure message and closes the dialog.
													succeeded = false;
													return null;
												}
											}

											source.createFolder(path, nameField.getText().trim());
										} else {
											String[] sections = catalog.getSectionNames();
											String selectedPath = frame.fileTree.getSelectedPath();
											// The new folder below the selected one: "1_a/b" gives
											// "1_a/b/x".
											String targetPath = selectedPath + "/" + nameField.getText().trim();
											for (String s : sections) {
												if (s.equals(targetPath)) {
													// 目录已经存在了,提示错误.
													JOptionPane.showMessageDialog(frame, selectedPath.substring(0, selectedPath.lastIndexOf("/") + 1) + nameField.getText().trim() + "目录已存在！", "提示", JOptionPane.INFORMATION_MESSAGE);
													succeeded = false;
													return null;
												}
											}
											source.createFolder(frame.fileTree.getSelectedPath(), nameField.getText().trim());
										}
									} else // 重命名
									{
										progressDialog.setStatus("正在重命名目录...");
										String path = frame.fileTree.getSelectedPath();

										String[] sections = catalog.getSectionNames();
										// The renamed folder beside the old one: "1_a/b" gives
										// "1_a/x"; at the root "1_a" gives "x", checked under
										// all three prefixes.
										String targetPath = path.substring(0, path.lastIndexOf("/") + 1) + nameField.getText().trim();
										if (targetPath.indexOf("/") == -1) {
											targetPath = nameField.getText().trim();
										}
										for (String s : sections) {
											if (s.equals(targetPath) || s.equals("1_" + targetPath) || s.equals("2_" + targetPath) || s.equals("3_" + targetPath)) {
												// 目录已经存在了,提示错误.
												JOptionPane.showMessageDialog(frame, path.substring(0, path.lastIndexOf("/") + 1) + nameField.getText().trim() + "目录已存在！", "提示", JOptionPane.INFORMATION_MESSAGE);
												succeeded = false;
												return null;
											}
										}
										source.renameFolder(path, nameField.getText().trim());
									}
									// Success only where the source is signed in and the folder call ran.
									succeeded = true;
								}
							} catch (Exception e) {
								succeeded = false;
							}
							return null;
						}

						@Override
						public void onFinished() {
							// The tree is refreshed only after success, and the dialog is disposed
							// in both cases.
							progressDialog.setVisible(false);
							if (succeeded) {
								frame.fileTree.refresh();
								JOptionPane.showMessageDialog(frame, "目录操作成功！", "提示", JOptionPane.INFORMATION_MESSAGE);
							} else
								JOptionPane.showMessageDialog(frame, "目录操作失败！", "提示", JOptionPane.INFORMATION_MESSAGE);
							FolderDialog.this.dispose();
						}

					}.execute();
				}
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});
	}

	/**
	 * Exact, case-sensitive match against the section names; an empty array gives false.
	 */
	private boolean containsEntry(Catalog catalog, String text) {
		String[] names = catalog.getSectionNames();
		for (String t : names)
			if (t.equals(text))
				return true;
		return false;
	}

	/**
	 * Takes the text after the last slash, so 1_a/b gives b. A root name such as 1_a has its
	 * two-character prefix dropped, giving a. A name without a slash that is shorter than two
	 * characters throws StringIndexOutOfBoundsException.
	 */
	public void showPath(String path) {
		if (path.indexOf("/") > -1)
			nameField.setText(path.substring(path.lastIndexOf("/") + 1));
		else
			nameField.setText(path.substring(2));

	}

}
