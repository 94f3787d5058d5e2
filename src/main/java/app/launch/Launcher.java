package app.launch;

import app.client.base.AppBase;
import app.ui.GmailDiskApp;

public class Launcher extends AppBase {

	public static void main(String[] args) {
		// Starts the client with two fixed strings and GmailDiskApp's class name.
		AppBase.start("83fc633818bd0f4f953a8ec7aa3d61a4",
				"f7069ddfc29209af0605d75dc85ec8d2ba30bee482e4521f72af529b0259ac2084379dde4ff3fa557e314049b0dae2e1",
				GmailDiskApp.class.getName());
	}
}
