/*
 * Builds two property listings that map help page titles to help file names. main scans c:/ for
 * the first directory whose name contains MSM_OnlineHelp, then checks each subdirectory whose name
 * contains MSM_MR_help or MSM_IR_help. For each file there whose name carries the same marker, it
 * reads up to the first line with a title tag, turns that title into an upper-case key, and writes
 * "KEY = fileName" to c:/mrfile.txt or c:/irfile.txt. Both writers stay open for the whole scan
 * and are closed at the end.
 */
package Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class GeneratePropertiesFile {

    public static void main(String args[]) {

        FileWriter mroutfile = null, iroutfile = null;
        try {
            // Both output files are opened first, which creates or truncates them even when no
            // help directory is found.
            mroutfile = new FileWriter("c:/mrfile.txt");
            iroutfile = new FileWriter("c:/irfile.txt");
        } catch (Exception e) {
            e.printStackTrace();
        }
        BufferedWriter mrbwrt = new BufferedWriter(mroutfile);
        BufferedWriter irbwrt = new BufferedWriter(iroutfile);

        String topLevel = "c:/";
        File top = new File(topLevel);
        // listFiles returns null when c:/ cannot be listed, and the order of its entries is not
        // defined, so output order follows the file system.
        File[] dirs = top.listFiles();


        for (int i = 0; i < dirs.length; i++) {
            // Matching uses contains, so a name with the marker anywhere in it qualifies.
            if (dirs[i].getName().contains("MSM_OnlineHelp")) {
                File[] dirs1 = dirs[i].listFiles();
                for (int j = 0; j < dirs1.length; j++) {

                    if (dirs1[j].getName().contains("MSM_MR_help")) {
                        try {
                            // Each help set starts with a comment line and a blank line; a second
                            // matching subdirectory of the same kind writes the header again.
                            mrbwrt.write("//MSM_MR_help");
                            mrbwrt.newLine();
                            mrbwrt.newLine();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        File[] files = dirs1[j].listFiles();
                        for (int k = 0; k < files.length; k++) {
                            if (files[k].getName().contains("MSM_MR_help")) {
                                try {
                                    StringBuffer st = new StringBuffer();
                                    // Keys get an MR_ prefix here and IR_ in the IR branch, which
                                    // keeps the two sets apart.
                                    st.append("MR_");
                                    FileReader fr = new FileReader(files[k]);
                                    BufferedReader br = new BufferedReader(fr);
                                    String line;
                                    while ((line = br.readLine()) != null) {
                                        if (line.contains("<title>")) {
                                            // Takes the text between the first '>' and the last
                                            // '<' on the line, so the title and its closing tag
                                            // must be on the same line. Otherwise the indices can
                                            // be reversed, substring throws, and the catch below
                                            // skips this file.
                                            line = line.substring(line.indexOf('>') + 1, line.lastIndexOf('<'));
                                            line = line.trim();
                                            line = line.toUpperCase();
                                            // Spaces become underscores first, then commas,
                                            // slashes and parentheses become spaces, those spaces
                                            // become underscores, and runs of underscores
                                            // collapse. Example: "Setup, Ports (Basic)" becomes
                                            // SETUP_PORTS_BASIC_ and is written as
                                            // MR_SETUP_PORTS_BASIC_ = followed by the file name;
                                            // the closing parenthesis leaves the trailing
                                            // underscore.
                                            line = line.replace(' ', '_').replace(',', ' ').replace('/', ' ').replace('(', ' ').replace(')', ' ');
                                            line = line.replaceAll(" ", "_");
                                            line = line.replaceAll("_+", "_");
                                            st.append(line);
                                            st.append(" = ");
                                            st.append(files[k].getName());
                                            mrbwrt.write(st.toString());
                                            mrbwrt.newLine();
                                            // Only the first title line of each file is used.
                                            break;
                                        }
                                    }
                                    fr.close();
                                    br.close();
                                } catch (Exception ex1) {
                                    // A failure in one file is printed, and the loop moves on to
                                    // the next file.
                                    ex1.printStackTrace();
                                }
                            }
                        }
                    } else if (dirs1[j].getName().contains("MSM_IR_help")) {

                        try {
                            irbwrt.write("//MSM_IR_help");
                            irbwrt.newLine();
                            irbwrt.newLine();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        File[] files = dirs1[j].listFiles();
                        for (int k = 0; k < files.length; k++) {
                            if (files[k].getName().contains("MSM_IR_help")) {
                                try {
                                    StringBuffer st = new StringBuffer();
                                    st.append("IR_");
                                    FileReader fr = new FileReader(files[k]);
                                    BufferedReader br = new BufferedReader(fr);
                                    String line;
                                    while ((line = br.readLine()) != null) {
                                        if (line.contains("<title>")) {
                                            line = line.substring(line.indexOf('>') + 1, line.lastIndexOf('<'));
                                            line = line.trim();
                                            line = line.toUpperCase();
                                            line = line.replace(' ', '_').replace(',', ' ').replace('/', ' ').replace('(', ' ').replace(')', ' ');
                                            line = line.replaceAll(" ", "_");
                                            line = line.replaceAll("_+", "_");
                                            st.append(line);
                                            st.append(" = ");
                                            st.append(files[k].getName());
                                            irbwrt.write(st.toString());
                                            irbwrt.newLine();
                                            break;
                                        }
                                    }
                                    fr.close();
                                    br.close();
                                } catch (Exception ex2) {
                                    ex2.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Only the first directory matching MSM_OnlineHelp is processed.
                break;
            }
        }
        try {
            //Close the output stream
            mrbwrt.close();
            irbwrt.close();
            mroutfile.close();
            iroutfile.close();
        } catch (Exception ex3) {
            ex3.printStackTrace();
        }
    }
}
