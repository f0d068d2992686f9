/*
 * Draws text and integers into a rectangle on an LCDUI Graphics in the small plain monospace font,
 * laid out by the alignment set through setAlign. drawInt formats the number and hands it to
 * drawString. Text that fits on one line is drawn in one call, or character by character with a
 * blinking index. Longer text is wrapped into rows, and drawString returns where the next page
 * should resume.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Alphabet {
    public  int gliphWidth;
    public  int gliphHeight;
    public  static final byte gliphVerticalSpacing  = 0;
    public  static final byte gliphHeightCompensation  = -2;

    public  static final byte ALIGN_LEFT            = 0;
    public  static final byte ALIGN_RIGHT           = 1;
    public  static final byte ALIGN_CENTER          = 2;
    public  static final byte ALIGN_EQUALLY_SPACED  = 3;
    private byte alignType                          = ALIGN_LEFT;
    
    public void setAlign(byte _alignType) {
        alignType   = _alignType;
    }
    
    public boolean isLetter(char _c) {
        return (_c >= 'A' && _c <= 'Z') || (_c >= 'a' && _c <= 'z');
    }

    public boolean isDigit(char _c) {
        return (_c >= '0' && _c <= '9');
    }

    public boolean isSpace(char _c) {
        return _c == ' ';
    }
    
    public int drawInt(Graphics _g, int _nValue, int _nX, int _nY, int _nWidth, int _nHeight) {
        String _sValue = Integer.toString(_nValue);
        return drawString(_g, _sValue, _nX, _nY, _nWidth, _nHeight, -1);
    }

    public int drawString(Graphics _g, String _sValue, int _nX, int _nY, int _nWidth, int _nHeight, int nBlinkingChar) {
        int nLastCharIndex  = 0;
        
        _g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
        
        _g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        
        // Width is fixed at 8 pixels per character for all layout maths; only the height comes
        // from the font.
        gliphWidth          = 8;
        gliphHeight         = _g.getFont().getHeight();
        
        // For example, 10 characters need 80 pixels, so they fit a 100-pixel width and take this
        // single-line path.
        if((_sValue.length() * gliphWidth) < _nWidth) {
            if(nBlinkingChar != -1) {
                for(int i = 0; i < _sValue.length(); ++i) {
                    _g.drawChar(_sValue.charAt(i), _nX + (i * (gliphWidth + 3)), _nY +2, Graphics.TOP | Graphics.LEFT);
                }
                _g.setColor(0x000000);
                // Characters sit 11 pixels apart, and this black block of that width covers
                // character nBlinkingChar, hiding it for this frame.
                _g.fillRect(_nX + (gliphWidth+3)*nBlinkingChar -1, _nY +2, gliphWidth+3, gliphHeight);
            }
            else {
		_g.setColor(0x00DDDDCC);
               	switch(alignType) {
                    case ALIGN_LEFT:
                    case ALIGN_EQUALLY_SPACED:
                        _g.drawString(_sValue, _nX, _nY +2, Graphics.TOP | Graphics.LEFT);
                        break;
                    case ALIGN_RIGHT:
                        _nX = _nX + _nWidth - gliphWidth - 1;
                        _g.drawString(_sValue, _nX, _nY +2, Graphics.TOP | Graphics.RIGHT);
                        break;
                    case ALIGN_CENTER:
                    _nX = _nX + (_nWidth/2);
                    _g.drawString(_sValue, _nX, _nY +2, Graphics.TOP | Graphics.HCENTER);
                        break;
                }
            }
            return 0;
        }
        else {
          	// For a 100-pixel width, rows hold 100/8 - 1 = 11 characters.
          	int maxGliphsInRow      = (_nWidth/gliphWidth)-1;
          	int maxGliphsInColumns  = (_nHeight/(gliphHeight+gliphVerticalSpacing));
          	String charsTodo        = "";
          	char c;
          	int x               = 0;
          	int alignedXPosition = 0;
          	int alignedYPosition = _nY +2;
          	int col             = 0;
          	int realXGliphPos   = x;
          	int realYGliphPos   = alignedYPosition;

          	int i               = 0;
		int skipLine        = 0;
		int lines           = 0;

          	for(i = 0; i < _sValue.length() && lines <= maxGliphsInColumns; ++i) {

                    c = _sValue.charAt(i);
                    switch(alignType) {
                	case ALIGN_EQUALLY_SPACED:
				col = ((i == (skipLine+1)) && i < (_sValue.length() -1) ? 0 : i);
                	    break;
                	default:
        	            // A new row starts every maxGliphsInRow characters, at i = 0, 11, 22 for
        	            // 11-character rows.
        	            col = i % maxGliphsInRow;
                	    break;
                    }
                    
                    if (col == 0)
                 	switch(alignType) {
                	// Word wrap: skipLine becomes the last index of this row, and the next row
                	// starts at skipLine + 1. For "HELLO WORLD FOO" with 8-character rows, the
                	// limit index 8 is 'R', the last space before it is 5, trimming gives 4, so
                	// the row is "HELLO". The next row skips the space at 5 and ends at "WORLD".
                	case ALIGN_EQUALLY_SPACED:{
                	    alignedXPosition = realXGliphPos = _nX;
                	    // A leading space is skipped so a row never begins with it.
                	    i = (isSpace(c) ? i +1 : i);
                	    c = _sValue.charAt(i);
			    nLastCharIndex = i + maxGliphsInRow;

			    if((i + maxGliphsInRow) >= _sValue.length()) {
				nLastCharIndex = _sValue.length() -1;            
			    }
			    skipLine = nLastCharIndex;
			    if(!isSpace(_sValue.charAt(nLastCharIndex))) {
				skipLine    = (_sValue.substring(0, nLastCharIndex)).lastIndexOf(' ');
			    }

			    // With no space before the limit, the word is cut hard at nLastCharIndex.
			    if(skipLine < 0) {
				skipLine = nLastCharIndex;
			    }

			    while(isSpace(_sValue.charAt(skipLine)) && skipLine > i) {
			        skipLine--;
			    }

			    if(skipLine > nLastCharIndex || i >= skipLine) {
			        skipLine = nLastCharIndex;
			    }
			    else if(skipLine < i) {
				skipLine = nLastCharIndex;
			    }
			    
                	    break; }
                	case ALIGN_LEFT:
                	    alignedXPosition = _nX;
                	    break;
                	case ALIGN_RIGHT:
                	    alignedXPosition = _nX;
                	    if((i + maxGliphsInRow) >= _sValue.length()) {
				// Only the last row is shifted: with 11-character rows and 4 characters left, it
				// moves (11 - 4) * 8 = 56 pixels right.
				alignedXPosition += ((maxGliphsInRow - (_sValue.length() - i))*gliphWidth);
                	    }
                	    break;
                	case ALIGN_CENTER:
                	    alignedXPosition = _nX;
                	    if((i + maxGliphsInRow) >= _sValue.length())
				alignedXPosition += ((_nWidth - ((_sValue.length() - i)*gliphWidth))>>1);
        		    break;
    		    }
    		
    		    // The finished row is drawn at _nX, so alignment offsets affect only the final
    		    // draw after the loop.
    		    if(col == 0) {
        		realXGliphPos = alignedXPosition;
    			if(i > 0) {
			    _g.setColor(0x00DDDDCC);
   			    _g.drawString(charsTodo, _nX, realYGliphPos, Graphics.TOP | Graphics.LEFT);
			    charsTodo = "";
			    realYGliphPos = realYGliphPos + gliphHeight + gliphVerticalSpacing;
			    ++lines;
    			}
    	  	    }
        	    else {
        		if(c == ' ') {
        		    realXGliphPos += gliphWidth;
        		}
    			else {
			    realXGliphPos += gliphWidth;
      			}
    	    	    }
    	    	    
    		    // Once the row limit is passed, the row-start character is not appended, so it is
    		    // the first one left undrawn.
    		    if(lines <= maxGliphsInColumns)
			charsTodo += c;
    	    	}
    		
     		_g.setColor(0x00DDDDCC);
     		_g.drawString(charsTodo, alignedXPosition, realYGliphPos, Graphics.TOP | Graphics.LEFT);
    		// The '>' goes one row above realYGliphPos, on the last row that received text, to
    		// show that more remains.
    		if(i < _sValue.length())
    		    _g.drawChar('>', _nX + _nWidth -2, realYGliphPos - gliphHeight +4, Graphics.TOP | Graphics.LEFT);

		// After the increment, i - 1 is the index of the first undrawn character; 0 means
		// everything was drawn.
		return (i < _sValue.length() ? (i-1) : 0);
    	}
        
    }

}
