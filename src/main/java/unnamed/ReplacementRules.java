/*
 * Combines basic and extra rules into one Pattern, then uses it in transform to cut a TextSpan's
 * text into fragments and give each a style, storing offset and style pairs in the span. Each rule
 * is a List whose element 0 is a style string, element 1 a Pattern and optional element 3 a string
 * of leading characters. The constructor rewrites each distinct rule pattern's group numbering
 * and, in case-insensitive mode, its letters and character classes, then joins them. transform
 * finds a rule per fragment by first character, falling back to scanning the extra rules in order,
 * and hands embedded parts to a handler from emitter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits text into styled spans using one pattern combined from all rules.
 */
public final class ReplacementRules {

  /**
   * Supplies the handler for an embedded part's language in transform.
   */
  public final LanguageHandlerRegistry emitter;
  /**
   * Maps a character to the last rule, in combined order, whose element 3 contains it; fragments
   * starting with that character use that rule directly.
   */
  public final HashMap rulesByChar;
  /**
   * Only the extra rules; transform scans these in order when no character entry matches.
   */
  public final ArrayList rules;
  public final Pattern pattern;
  public final int ruleCount;

  public ReplacementRules(
      LanguageHandlerRegistry mockEmitter,
      ArrayList basicRules, ArrayList rules)
          throws Exception {
    this.emitter = mockEmitter;
    this.rulesByChar = new HashMap();
    this.rules = rules;

    ArrayList allRules = new ArrayList(basicRules);
    allRules.addAll(rules);

    // Collect each distinct rule pattern once and index rules by their
    // leading characters.
    ArrayList allRegexs = new ArrayList();
    HashMap allRegexSet = new HashMap();
    // Basic rules come first, so an extra rule sharing a leading character overwrites the basic
    // rule's map entry.
    for (int i=0,lim=allRules.size();i<lim;++i) {
      List rule = (List)allRules.get(i);
      String tag = (String)(rule.size() > 3 ? rule.get(3) : null);
      if (tag != null) {
        for (int c = tag.length(); --c>=0;) {
          this.rulesByChar.put(tag.charAt(c), rule);
        }
      }

      Pattern regex = (Pattern)rule.get(1);
      String regexKey = regex.pattern();
      // Deduplication is by source text only: two patterns with the same text but different flags
      // keep just the first one seen.
      if (allRegexSet.get(regexKey) == null) {
        allRegexs.add(regex);
        allRegexSet.put(regexKey, new Object());
      }
    }

    // This pattern is appended after every rule pattern, so it is rewritten and joined last.
    allRegexs.add(Pattern.compile(""));
    
    ParseState state = new ParseState();
    state.groupCount = 0;
    state.ignoreCase = false;

    boolean caseInsensitive = false;
    // A CASE_INSENSITIVE flag sets caseInsensitive, but the first unflagged pattern passing the
    // test sets state.ignoreCase, clears caseInsensitive and stops the scan, so the joined pattern
    // is then compiled without the flag.
    for (int i = 0, n = allRegexs.size(); i < n; ++i) {
      Pattern regex = (Pattern)allRegexs.get(i);
      if ((regex.flags() & Pattern.CASE_INSENSITIVE) != 0) {
        caseInsensitive = true;
      } else if (PatternUtils.matches(Pattern.compile("", Pattern.CASE_INSENSITIVE), regex.pattern().replaceAll("", ""))) {
        state.ignoreCase = true;
        caseInsensitive = false;
        break;
      }
    }

    ArrayList newRegex = new ArrayList();
    for (int i=0,n=allRegexs.size();i<n;++i) {
      Pattern regex = (Pattern)allRegexs.get(i);
      // Any pattern compiled with MULTILINE aborts construction with an Exception carrying its
      // source text.
      if ((regex.flags() & Pattern.MULTILINE) != 0) {
        throw new Exception(regex.pattern());
      }

      StringBuilder buf = new StringBuilder("");
      String[] chars = PatternUtils.split(Pattern.compile(""), regex.pattern(), true);
      int nc = chars.length;
      HashMap groupNumber = new HashMap();
      
      // First pass: groupIndex counts group tokens, and a numeric reference to a group already
      // seen is marked -1; a larger number is replaced by ParseState.charString of that value.
      for (int i0 = 0, groupIndex = 0; i0 < nc; i0++) {
        String c = chars[i0];
        if (c.equals("")) {
          ++groupIndex;
        } else if ('\\' == c.charAt(0)) {
          try {
            // Math.abs turns a token tail of -3 into 3; a tail that is not an integer throws and
            // the token stays as it is.
            int decimalValue = Math.abs(Integer.parseInt(c.substring(1)));
            if (decimalValue <= groupIndex) {
              groupNumber.put(decimalValue, -1);
            } else {
              chars[i0] = ParseState.charString(decimalValue);
            }
          } catch (NumberFormatException e) {
            // Not a numeric reference; leave the token as it is.
          }
        }
      }
      
      // state.groupCount is shared by all patterns, so numbering continues across them: if the
      // first pattern took 1 and 2, the next referenced group becomes 3. Within one pattern the
      // order follows HashMap iteration.
      for (Object key : groupNumber.keySet()) {
        if (-1 == (int)groupNumber.get(key)) {
          groupNumber.put(key, ++state.groupCount);
        }
      }

      // Second pass: group tokens whose index was never referenced are replaced, and references
      // are rewritten to the numbers assigned above.
      for (int j0 = 0, groupIndex = 0; j0 < nc; j0++) {
        String c = chars[j0];
        if (c.equals("")) {
          ++groupIndex;
          if (groupNumber.get(groupIndex) == null) {
            chars[j0] = "";
          }
        } else if ('\\' == c.charAt(0)) {
          try {
            int decimalValue = Math.abs(Integer.parseInt(c.substring(1)));
            if (decimalValue <= groupIndex) {
              chars[j0] = "" + groupNumber.get(decimalValue);
            }
          } catch (NumberFormatException e) {
            // Not a numeric reference; leave the token as it is.
          }
        }
      }

      // Rewrite selected tokens depending on the token that follows them.
      for (int k = 0; k < nc; k++) {
        // A matching token is replaced when it is the last token or the next token differs from
        // it.
        if ("".equals(chars[k]) && (k + 1 == nc || !"".equals(chars[k + 1]))) {
          chars[k] = "";
        }
      }

      // Rewrite ignore case ranges.
      if ((regex.flags() & Pattern.CASE_INSENSITIVE) != 0 && state.ignoreCase) {
        for (int l = 0; l < nc; l++) {
          String t = chars[l];
          char tc = t.length() > 0 ? t.charAt(0) : 0;
          if (t.length() >= 2 && tc == '[') {
            ArrayList ranges = new ArrayList();
            String[] characterList = PatternUtils.split(Pattern.compile(""), t.substring(1, t.length() - 1), true);
            // inverse marks a class whose first token matches the negation token; it is kept in
            // front and skipped when reading ranges.
            boolean inverse = characterList[0] != null && characterList[0].equals("");
            ArrayList builderArray = new ArrayList(Arrays.asList(""));
            if (inverse) { builderArray.add(""); }
            
            for (int i5 = inverse ? 1 : 0, nc5 = characterList.length; i5 < nc5; i5++) {
              String h = characterList[i5];
              if (PatternUtils.matches(Pattern.compile("", Pattern.CASE_INSENSITIVE), h)) {
                builderArray.add(h);
              } else {
                // Any other token becomes the code point range s..e; when the next token is the
                // range separator and a third token follows, e comes from that third token and all
                // three are consumed.
                int s=ParseState.codePointOf(h), e=s;
                if (i5 + 2 < nc5 && "".equals(characterList[i5 + 1])) {
                  e=ParseState.codePointOf(characterList[i5+2]);
                  i5 += 2;
                }
                
                ranges.add(Arrays.asList(s, e));
                // If the range might intersect letters, then expand it.
                // This case handling is too simplistic.
                // It does not deal with non-latin case folding.
                // It works for latin source code identifiers though.
                if (!(e < 'A' || s > 'z')) {
                  if (!(e < 'A' || s > 'Z')) {
                    // Uppercase overlap is mirrored to lowercase by setting bit 32: 65..70 adds
                    // 97..102.
                    ranges.add(Arrays.asList((Math.max('A', s) | 32), (Math.min(e, 'Z') | 32)));
                  }
                  if (!(e < 'a' || s > 'z')) {
                    // Lowercase overlap is mirrored to uppercase by clearing bit 32: 120..122 adds
                    // 88..90.
                    ranges.add(Arrays.asList(Math.max('a', s) & ~32, Math.min(e, 'z') & ~32));
                  }
                }
              }
            }

            // Sorting puts overlapping or touching ranges next to each other so one pass can merge
            // them.
            Collections.sort(ranges, new RangeComparator((byte) 2));
            ArrayList consolidatedRanges = new ArrayList();
            List last = new ArrayList(Arrays.asList(0,0));
            for (int i6 = 0; i6 < ranges.size(); i6++) {
              List range = (List)ranges.get(i6);
              // A range starting at most one past the current end extends it, so 65..70 followed
              // by 71..75 becomes 65..75.
              if (null != last.get(1) && ((int)range.get(0) <= (int)last.get(1)+1)) {
                last.set(1, Math.max((int)last.get(1), (int)range.get(1)));
              }
              else {
                consolidatedRanges.add(last = range);
              }
            }

            // Each merged range is written as its start, plus a separator and its end when it
            // spans more than one code point.
            for (int i7 = 0,nCR=consolidatedRanges.size();i7<nCR;++i7) {
              List range = (List)consolidatedRanges.get(i7);
              builderArray.add(ParseState.charString( (int)range.get(0) ));
              if ((int)range.get(1) > (int)range.get(0)) {
                if ((int)range.get(1) + 1 > (int)range.get(0)) { builderArray.add(""); }
                builderArray.add(ParseState.charString((int)range.get(1)));
              }
            }

            builderArray.add("");
            // replace the character class with the expanded equivalent.
            chars[l] = PatternUtils.join(null, (String[])builderArray.toArray(new String[builderArray.size()]));
          }
          else if (tc != '\\') {
            // Every match in other non-escape tokens becomes both case forms of its first code
            // point: 113 yields 81 by clearing bit 32 and 113 by setting it.
            StringBuffer strBuff = new StringBuffer();
            Matcher m0 = Pattern.compile("").matcher(t);
            while (m0.find()) {
              int ch = m0.group(0).codePointAt(0);
              m0.appendReplacement(strBuff, "");
              strBuff.append("");
              strBuff.append(Character.toString((char)(ch & ~32)));
              strBuff.append(Character.toString((char)(ch | 32)));
              strBuff.append("");
            }
            m0.appendTail(strBuff);
            chars[l] = strBuff.toString();
          }
        }
      }
      // Each rewritten pattern is joined from its tokens; all are then joined into one Pattern,
      // flagged CASE_INSENSITIVE only if caseInsensitive survived the scan.
      newRegex.add(buf.append(PatternUtils.join(null, chars)).append("").toString());
    }
    this.pattern = caseInsensitive ?
        Pattern.compile(PatternUtils.join("", (String[])newRegex.toArray(new String[newRegex.size()])), Pattern.CASE_INSENSITIVE) :
        Pattern.compile(PatternUtils.join("", (String[])newRegex.toArray(new String[newRegex.size()])));
    this.ruleCount = rules.size();
  }
  
  /**
   * Splits span.text with the combined pattern, keeping the pieces, and builds outEmbedList as a
   * flat list of offset and style pairs that starts at span.offset; offsets advance by each
   * fragment's length.
   */
  public void transform(TextSpan span) {
    String htmlIn = (String)span.text;
    int pos = span.offset;

    ArrayList outEmbedList = new ArrayList(Arrays.asList(pos, ""));

    String[] fragments = PatternUtils.split(pattern, htmlIn, true);
    HashMap fragmentToTag = new HashMap();

    for (String fragment : fragments) {
      int decorations;
      String[] chunks;
      // Cache parsing data for fragments.
      String languageAndRest = (String)fragmentToTag.get(fragment);
      // Only fragments that took the plain path are cached, so a cache hit always takes the plain
      // path.
      if (languageAndRest != null) {
        decorations = 0;
        chunks = null;
      } else {
        Character firstChar = fragment.charAt(0);
        List ruleId = (List)rulesByChar.get(firstChar);
        if (ruleId != null) {
          Pattern ruleMatcher = (Pattern)ruleId.get(1);
          chunks = PatternUtils.split(ruleMatcher, fragment, false);
          languageAndRest = (String)ruleId.get(0);
        }
        else {
          chunks = null;
          // Fallback: stops at the first extra rule whose split of the fragment is non-empty; if
          // none gives chunks, the style is empty.
          for (int i3 = 0; i3 < ruleCount; ++i3) {
            ruleId = (List)rules.get(i3);
            Pattern ruleMatcher = (Pattern)ruleId.get(1);
            chunks = PatternUtils.split(ruleMatcher, fragment, false);
            if (chunks.length != 0) {
              languageAndRest = (String)ruleId.get(0);
              break;
            }
          }

          if (chunks.length == 0) {
            languageAndRest = "";
          }
        }
        // A style of five or more characters that starts with the prefix marks an embedded part;
        // substring(5) later gives its language name, so a seven-character style gives a
        // two-character name.
        decorations = languageAndRest != null && languageAndRest.length() >= 5 &&
            languageAndRest.startsWith("") ? 1 : 0;

        // With no second chunk there is no embedded text, so the whole fragment is styled "src".
        if (decorations != 0 && (chunks.length <= 1 || chunks[1] == null)) {
          languageAndRest = "src";
          decorations = 0;
        }

        if (decorations == 0) {
          fragmentToTag.put(fragment, languageAndRest);
        }
      }

      int end = pos + fragment.length();

      if (decorations == 0) {
        String attrib = languageAndRest;
        outEmbedList.add(pos + 0);
        outEmbedList.add(attrib);
      } else {
        // Decorate the text before, inside and after the embedded part.
        String preTag = chunks[1];
        // chunks[1] is the embedded text. Its first occurrence sets tagBegin and its end sets
        // post, unless a third chunk moves it just before that chunk: a 20-character fragment with
        // a 4-character third chunk and 6-character embedded text gives post 16 and tagBegin 10.
        int tagBegin = fragment.indexOf(preTag);
        
        int post = preTag.length() + tagBegin;
        if (chunks.length > 2 && chunks[2] != null) {
          post = fragment.length() - (chunks[2]).length();
          tagBegin = post - preTag.length();
        }
        String attrib = languageAndRest.substring(5);

        int offset = pos + tagBegin;
        // The text before the embedded part goes back through this object, the embedded part
        // through its language handler, and the rest through this object again, all appending
        // pairs at absolute offsets.
        LanguageHandlerRegistry.runDecorator(pos, fragment.substring(0, tagBegin), this, outEmbedList);
        LanguageHandlerRegistry.runDecorator(offset, preTag, emitter.getHandler(attrib, preTag), outEmbedList);
        LanguageHandlerRegistry.runDecorator(pos + post, fragment.substring(post), this, outEmbedList);
      }

      pos = end;
    }

    String html = (String)span.text;
    
    if (html != null) {
      // An odd-length list cannot form pairs; it is logged and span.spans is left unchanged.
      if ((outEmbedList.size()
          & 1) != 0) {
        AppLog.info("");
        return;
      }
      ArrayList adjacentOuts = new ArrayList();
      TreeMap outs = new TreeMap();
      // The TreeMap orders pairs by offset and keeps the last style given for a repeated offset.
      for (int outCount = outEmbedList.size(), i5 = 0; i5 < outCount; i5 += 2) {
        outs.put((Integer)outEmbedList.get(i5), outEmbedList.get(i5 + 1));
      }

      // Merge neighbouring entries that carry the same style.
      String lastColor = null;
      for (Object k : outs.keySet()) {
        String color = (String)outs.get(k);
        // Only style changes are kept: offsets 0 a, 5 a, 9 b reduce to 0 a, 9 b.
        if (lastColor == null || !(lastColor).equals(color)) {
          adjacentOuts.add(k);
          adjacentOuts.add(color);
          lastColor = color;
        }
      }

      // With at least two pairs, a final pair placed at the text's length styles no characters and
      // is dropped.
      if (adjacentOuts.size() >= 4) {
        int lastIndex = adjacentOuts.size() - 2;
        if (adjacentOuts.get(lastIndex).equals(html.length())) {
          adjacentOuts.remove(lastIndex);
          adjacentOuts.remove(lastIndex);
        }
      }
      span.spans = new ArrayList(adjacentOuts);
    } else {
      AppLog.debug("");
    }
  }
}
