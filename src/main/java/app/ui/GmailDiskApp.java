/*
 * Desktop transfer window in mail mode, built on TransferFrame, that supplies its settings through
 * overrides. The data, server and config paths come from TaskListStore.decodeString, and the other
 * overrides return fixed texts and flags. startGui initializes Platform, tries the Alloy look and
 * feel with the glass theme and ignores any failure, then shows a new window.
 */
package app.ui;

import app.disk.util.Platform;
import app.sync.SyncThread;
import app.io.TaskListStore;
import app.upload.ui.TransferFrame;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import javax.swing.UIManager;

public class GmailDiskApp extends TransferFrame {
				    
	    public GmailDiskApp() {
	    	super("Gmail Disk build080308");
	    }
							    
		@Override
		public int getBlockCount() {
			return 19;

		}
		
		@Override
		public String getDataPath() {
			return TaskListStore.decodeString("e3db3f9c0157c45e557494b19fd133380e41aff526042b4d684a8575e97d37d6");
		}
		
		@Override
		public String getServerUrl() {
			return TaskListStore.decodeString("e9d5433f924164dec65f7ea72c1121190e41aff526042b4d684a8575e97d37d6");
		}
		
		@Override
		public String getConfigPath() {
			return TaskListStore.decodeString("e9d5433f924164debe0376d801e988320e41aff526042b4d684a8575e97d37d6");
		}
		/*
		 * 默认的启动方法
		 */
		public static void startGui(String[] args) {
			// Platform is initialized and the look and feel set before the frame is built, because
			// Swing components take the look and feel current when they are created.
			Platform.init();
			try {
                AlloyLookAndFeel.setProperty("alloy.theme", "glass");			    
                UIManager.setLookAndFeel(new AlloyLookAndFeel());
            } catch (Exception Ex) {}
            
			new GmailDiskApp().setVisible(true);
		}


        @Override
        public String getWindowTitle() {
            // Returns SyncThread's fully qualified class name as the title text.
            return SyncThread.class.getName();
        }

        @Override
        public String getForumUrl() {
            return "http://forum.example/forum.html";
        }

        @Override
        public String getTabTitle() {
            return "GMail Disk";
        }
        
        @Override
        public boolean isMailMode() {
        	return true;
        }

		
        
        @Override
        public String getLabelText() {
            return "gmail";
        }
}
