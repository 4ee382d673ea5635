package com.baidu.location.h;

import java.util.List;

public class i {
  private boolean int_ = false;

  private String for_ = "";

  public static String try_ = null;

  private boolean do__2 = false;

  private double a = 0;

  private double if_ = 0;

  public int new_ = 0;

  public i(List list, String mcc, String cData, String nrneigh) {
    for_ = nrneigh;
    a();
  }

  /**
   * Parses only when the checksum matches; on any early return the validity flag stays false and
   * both coordinates stay 0.
   */
  private void a() {
    if (!a(for_))
      return;
    // Drops the last three characters, the separator and two-digit checksum, so they never reach
    // the field split.
    String body = for_.substring(0, for_.length() - 3);
    int nd = 0;
    for (int i = 0; i < body.length(); i++) {
      if (body.charAt(i) == ',')
        nd++;
    }
    nd++;
    // The limit equals the comma count plus one, so trailing empty fields are kept and the last
    // three fields keep their positions.
    String[] range = body.split(",", nd);
    // Fewer than six fields is treated as malformed and leaves the result invalid.
    if (range.length < 6) {
      return;
    }
    if (range[2].equals("") || range[range.length - 3].equals("")
        || range[range.length - 2].equals("")
        || range[range.length - 1].equals(""))
      return;
    try {
      // A parse failure is swallowed, so the flag below can still become true with one or both
      // values left at 0.
      a = Double.valueOf(range[range.length - 3]);
      if_ = Double.valueOf(range[range.length - 2]);
    } catch (Exception e) {
    }
    do__2 = true;
    int_ = do__2;
  }

  // XOR of the characters from index 1 up to the last three, compared with the trailing two hex digits
  private boolean a(String data) {
    if (data == null) {
      return false;
    }

    if (data.length() <= 8) {
      return false;
    }
    int ed = 0;
    for (int i = 1; i < data.length() - 3; i++) {
      ed = ed ^ (data.charAt(i));
    }
    // The checksum is formatted as at least two hex digits, with a leading zero below 0x10, to
    // match the two-digit suffix.
    if (String.format("%02x", ed).equalsIgnoreCase(
        data.substring(data.length() - 2, data.length())))
      return true;
    return false;
  }

  public boolean do__2() {
    return int_;
  }

  public double for_() {
    return a;
  }

  public double if_() {
    return if_;
  }


}
