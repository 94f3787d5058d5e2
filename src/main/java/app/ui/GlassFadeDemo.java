/*
 * Demo frame that repaints its content at falling opacity, driven by a Swing timer. A paint call
 * with no running timer only resets frame and starts a 50 ms timer. Each tick increments frame and
 * repaints, and paint draws with alpha 1 - frame/40 until frame passes 40, when the timer is
 * stopped and dropped. The Animate button just calls repaint, which starts the next cycle once the
 * last one has ended.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.JLabel;
import javax.swing.Timer;

public class GlassFadeDemo extends JFrame implements ActionListener{
    private Timer timer;
    private int frame;
    private final static int  TIMER_DELAY_MS=50;
    private final static int  FADE_STEPS=40;

    public GlassFadeDemo(){
        super();
    }

    /**
     * While the timer runs, the composite is set on the given Graphics before super.paint, so
     * every child is drawn with it; for example frame 10 gives fraction 0.25 and alpha 0.75. A
     * call with no running timer draws nothing.
     */
    public void paint(Graphics g){
        if(isTimerRunning()){
            float fraction=frame/(float)FADE_STEPS;
            Graphics2D g2d=(Graphics2D)g;
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER ,1-fraction));
            System.out.println("GlassBox  paint:"+fraction);
            super.paint(g2d);
        }else{
            // Reset so that the first tick, frame 1, paints at alpha 0.975.
            frame=0;
            timer=new Timer(TIMER_DELAY_MS,this);
            timer.start();
        }
    }

    /**
     * Both checks are needed because stopTimer sets timer to null.
     */
    private boolean isTimerRunning(){
        if(timer != null && timer.isRunning()){
            return true;
        }else{
            return false;
        }
    }

    private void stopTimer(){
        if(isTimerRunning()){
            timer.stop();
            frame=0;
            timer=null;
        }
    }

    /**
     * Swing's Timer calls this on the event thread. Tick 41 stops the timer without repainting, so
     * the last frame drawn by the fade is frame 40, at alpha 0.
     */
    public void actionPerformed(ActionEvent evt){
        frame++;
        System.out.println("GlassBox  actionPerformed:"+frame);
        if(frame > FADE_STEPS)
            stopTimer();
        else
            repaint();
    }

    public static void main(String [] argv){
        GlassFadeDemo gfd=new GlassFadeDemo();
        gfd.getContentPane().setLayout(new BorderLayout());
        JLabel label=new JLabel();
        StringBuffer content=new StringBuffer();
        content.append("<html>\n<body>\n");
        content.append("<h2> Welcome to the demonstration!</h2>\n");
        content.append("<p>\n");
        content.append("<p>\n");
        content.append("By now, you've seen the effect of the fading effect!\n<p>\n");
        content.append("<p>\n");
        content.append("Select \"<strong>Animate</strong>\" to see the fading effect again!\n<p>\n");
        content.append("Select \"<strong>Exit</strong>\" to exit the demostration program.\n<p>\n");
        content.append("<p>\n");
        content.append("<strong><i>Enjoy swing programming!</i></strong>\n</body>\n</html>");
        label.setText(content.toString());
        gfd.getContentPane().add(label,BorderLayout.CENTER);
        JPanel choices=new JPanel();
        JButton animate=new JButton("Animate");
        // Restarts the fade only when no timer is running; during a fade it just adds one more
        // paint at the current alpha.
        animate.addActionListener(e -> gfd.repaint());
        JButton exit=new JButton("Exit");
        exit.addActionListener(e -> System.exit(0));
        choices.add(animate);
        choices.add(exit);
        gfd.getContentPane().add(choices,BorderLayout.SOUTH);
        // the fade's composite reaches the content only where Swing paints straight onto the window
        RepaintManager.currentManager(gfd).setDoubleBufferingEnabled(false);
        gfd.setSize(400,300);
        gfd.setVisible(true);
    }
}
