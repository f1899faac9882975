/*
 * Computes CPU load statistics from a saved top output, and runs Windows batch scripts and file
 * copies for a device test run. main reads the capture line by line, takes the ninth field of each
 * line, scales it by TopParser.cores and keeps a running maximum and sum. parseBattery runs in two
 * stages: a script call supplies a numeric user id, then that id is looked up in a battery
 * statistics dump to write a JSON summary. before and parseBattery both start scripts with merged
 * error output and echo each output line to the console; copyfile and moveMobileTemplate copy
 * single files and whole folder trees.
 */
package com.android.app;

import com.nft.parser_method.TopParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.util.StringTokenizer;

import org.json.simple.JSONObject;

public class check {

    public static void main(String[] args) throws ParseException, IOException, InterruptedException {
        // The %04d format pads the number to four digits, so 1 prints as SR0001.
        System.out.println("SR" + String.format("%04d", 1));
        try {
            BufferedReader br = new BufferedReader(new FileReader(new File("C:\\Users\\sample_user\\Downloads\\schn_uat_1308\\SR0041\\myloads_cpu.txt")));
            float sum = 0.0f;
            float max = 0.0f;
            // Counts every nonblank line, including lines with fewer than nine fields, so such
            // lines lower the average; with no nonblank lines the float division gives NaN.
            int overallcounter = 0;
            String line;
            while ((line = br.readLine()) != null) {
                if (line.trim().equals("")) {
                    continue;
                }
                // strip the bold escape sequence from the top output
                line = line.replaceAll("\u001b\\[1m", "");
                StringTokenizer st = new StringTokenizer(line, " ");
                int counter = 0;
                overallcounter++;
                while (st.hasMoreTokens()) {
                    counter++;
                    String token = st.nextToken();
                    // the ninth column holds the CPU usage
                    if (counter == 9) {
                        // The share per core is rounded to two decimals through a string and
                        // parsed back; for example, a token of 250.0 with 4 cores gives 62.5,
                        // formatted as "62.50" and stored as 62.5.
                        float cpu = Float.parseFloat(String.format("%.2f", Float.parseFloat(token) / TopParser.cores));
                        if (cpu > max) {
                            max = cpu;
                        }
                        sum += cpu;
                    }
                }
            }
            br.close();
            System.out.println("Max CPU: " + max + " Average CPU: " + sum / overallcounter);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs sc.bat with the file name first and the file path second, then blocks until the script
     * exits; failures are only printed, never thrown.
     */
    public static void before(String filePath, String fileName) {
        try {
            String path = "F:\\MobileClinic\\windowspack\\Commands\\";
         String cmds[] = {path + "./sc.bat",fileName,filePath};
            ProcessBuilder pb = new ProcessBuilder(cmds);
            // Merging stderr into stdout lets one reader drain all output, so the child cannot
            // block on a full error pipe.
            pb.redirectErrorStream(true);
            Process pr = pb.start();
            BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream()));
            String line;
            while ((line = r.readLine()) != null) {
                System.out.println(line);
            }
            r.close();
            pr.waitFor();
        } catch (Exception e) {
            System.out.println("~~~~~~~~~~~~~~~~~~Error in TopParser Thread~~~~~~~~~~~~~~~~~~");
            e.printStackTrace();
            System.out.println("^^^^^^^^^^^^^^^^^^Error in TopParser Thread^^^^^^^^^^^^^^^^^^s");
        }
    }

    /**
     * The uid starts as the prefix u0a and gets the number from the script appended; the file is
     * parsed only if that step succeeded.
     */
    public static void parseBattery(String packageid, String filepath, String resultpath) {
        BufferedReader br = null;
        String uid = "u0a";
        Boolean flag = false;
        try {
                System.out.println(filepath);
            String path = "F:\\MobileClinic\\windowspack\\Commands\\";
                    String cmds[] = {path + "./userID.bat",packageid};
                ProcessBuilder pb = new ProcessBuilder(cmds);
                pb.redirectErrorStream(true);
                Process pr = pb.start();
                BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream()));
                String line;
                while ((line = r.readLine()) != null) {
                    System.out.println(line);
                    if(line.contains("=")){

                        String uidValue[] = line.trim().split("=");
                        String uval = uidValue[1];
                        System.out.println(uval);
                        // Drops the first two characters and parses the rest, which also drops
                        // leading zeros; for example, a value of 10057 gives 057, so val is 57 and
                        // uid becomes u0a57.
                        int val = Integer.parseInt(uval.substring(2));
                        uid=uid+val;
                        System.out.println(uid);
                        flag = true;
                        break;
                    }
                }
                // closing the output first lets a script that writes on past the uid line end
                r.close();
                pr.waitFor();
        } catch (Exception e) {
            System.out.println("~~~~~~~~~~~~~~~~~~Error in parseBattery parser Thread~~~~~~~~~~~~~~~~~~");
            flag = false;
            e.printStackTrace();
            System.out.println("^^^^^^^^^^^^^^^^^^Error in parseBattery parser Thread^^^^^^^^^^^^^^^^^^s");
        }
        // flag is true only when a line containing = was parsed without an exception, so an
        // unknown package skips the file entirely.
        if (flag == true) {
            try {
                File f1 = new File(filepath);

                String line = "";
                String trimmed = "";
                String capacity = "";
                String drain = "";
                br = new BufferedReader(new FileReader(f1));
                while ((line = br.readLine()) != null) {
                    boolean found = line.indexOf("capacity") != -1;
                    if (found == true) {
                        trimmed = line.trim();
                        String parts[] = trimmed.split(" ");
                        // Takes the fourth field of the space-split line; repeated spaces yield
                        // empty fields and shift this index.
                        capacity = parts[3];
                        System.out.println(capacity);
                        break;
                    }
                }
                // The same reader resumes after the capacity line, so the uid line must come after
                // it in the dump or it is not found.
                while ((line = br.readLine()) != null) {
                    boolean isFound = line.indexOf(uid) != -1;
                    if (isFound == true) {
                         trimmed = line.trim();
                        System.out.println(trimmed);
                        String parts[] = trimmed.split(" ");
                         drain = parts[2];
                        System.out.println(parts[2]);
                        break;
                    }

                }
                String foreground="";
                // Without a break, this loop keeps the last Foreground activities line and reads
                // the rest of the file.
                while ((line = br.readLine()) != null) {
                    boolean isFound = line.indexOf("Foreground activities") != -1;
                    if (isFound == true) {
                        trimmed = line.trim();
                        String parts[] = trimmed.split(":");
                        foreground = parts[1].trim();
                    }

                }
                br.close();
                System.out.println(foreground.trim());
                double batteryDrain = Double.valueOf(drain);
                int batteryCapacity = Integer.valueOf(capacity);
                // Drain as a percentage of capacity; for example, a drain of 30.5 with a capacity
                // of 3000 gives 1.0166…, which is written as 1.02.
                double result = (batteryDrain / batteryCapacity) * 100;
                System.out.print("Estimated power drain: " + Math.round(result * 100.0) / 100.0 + "%");

                JSONObject jsobject = new JSONObject();

                jsobject.put("Foreground_time", foreground);
                jsobject.put("Battery_drain", batteryDrain);
                jsobject.put("Battery_percentage", Math.round(result*100.0)/100.0);


                File file = new File(resultpath);
                // createNewFile leaves an existing file in place, and the FileWriter then
                // truncates it before the JSON is written.
                file.createNewFile();
                FileWriter fw = new FileWriter(file);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(jsobject.toJSONString());
                bw.close();
            } catch (Exception e1) {
                e1.printStackTrace();
                System.out.println(" a1 No such file or directory");
            }
        }
    }

    public static void copyfile(String src, String des) throws InterruptedException {
        try {
            System.out.println("copyingt:");
            Path source = Paths.get(src);
            Path target = Paths.get(des);
            // When the target is an existing directory, the file is copied into it under the
            // source's own name; otherwise the target path is the new file, replaced if present.
            if (Files.isDirectory(target)) {
                target = target.resolve(source.getFileName());
            }
            Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | InvalidPathException e) {
            e.printStackTrace();
        }
    }

    public static boolean moveMobileTemplate(String template, String rootFolder)
            throws IOException, InterruptedException {
        System.out.println("temp:"+template);
        System.out.println("rootpath:"+rootFolder);
        // xcopy copies subdirectories (/s), including empty ones (/e), continues past errors (/c)
        // and lists full source and target names (/f).
        ProcessBuilder pb = new ProcessBuilder("xcopy", template, rootFolder, "/s", "/e", "/c", "/f");
        // With inherited IO the child writes to this console, so the input stream read below
        // yields no lines. The method returns true only when xcopy exits with 0.
        pb.inheritIO();
        Process p1 = pb.start();
        int exitCode = p1.waitFor();
        BufferedReader br2 = new BufferedReader(new InputStreamReader(p1.getInputStream()));
        String inputCmdLine = br2.readLine();
        if (inputCmdLine != null) {
            System.out.println(inputCmdLine);
        }
        return exitCode == 0;
    }

}
