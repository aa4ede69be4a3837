/*
 * Draws and drives a single-label rotating menu on a MIDP Canvas, sharing state with GameScreen's
 * static fields (paused, soundEnabled, gameState, gameAction). moveSelection steps selectedItem
 * through items 0 to 6 (start, continue, help, high scores, settings, about or back-to-main, exit)
 * and skips entries that depend on paused and lastItem. selectItem handles soft keys: -21 backs
 * out, and -22 or FIRE confirms; entering an item only sets `entered`. paint then calls
 * drawEnteredItem, which performs the item's action or draws its page. Otherwise paint calls
 * drawMenu, which slides the current label in and fades its color toward the target.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MainMenu {
	/**
	 * MIDP anchor constants are small bit flags, so their OR fits in a byte.
	 */
	private static byte anchorTopLeft = Graphics.TOP | Graphics.LEFT;
	private static byte anchorTopCenter = Graphics.TOP | Graphics.HCENTER;
	//窗口大小
	private int screenWidth;
	private int screenHeight;
	//父对象
	public GameScreen game;
	//字体
	private Font font;
	//音效
	private boolean soundOn;
	//是否激活
	public boolean active;
	//当前选中项
	public byte selectedItem;
	//最多项
	private byte lastItem;
	//箭头动画计数
	private byte animTick;
	//是否进入选项
	public boolean entered;
	//菜单项纵坐标
	private int baseY;
	/**
	 * Set when help is entered, from listHeight and the line pitch of fontHeight + 2.
	 */
	private byte linesPerPage;
	/**
	 * Vertical offset that centres a 9-pixel-high arrow in a text line, e.g. fontHeight 15 gives
	 * (15 - 9) / 2 = 3.
	 */
	private byte textOffsetY;
	
	//颜色
	private int targetRed;
	private int targetGreen;
	private int targetBlue;
	
	//页数和当前页
	private byte pageCount;
	private byte currentPage;
	//边框间距
	private byte margin;
	/**
	 * Sign picks the fade direction in drawMenu; the constructor sets -1, so a new label starts up
	 * to 140 darker per channel and brightens 10 per frame.
	 */
	private byte colorStep;
	//是否显示信息页
	private boolean showingInfo;
	private byte fontHeight;
	/**
	 * Height left for help text after the frame border, two font lines and 20 pixels.
	 */
	private int listHeight;
	
	/**
	 * Frame counter for slide animations, 0 to 15; the offset 225 / (animStep + 1)^2 runs 225, 56,
	 * 25, 14, … and reaches 0 at 15.
	 */
	private byte animStep = 0;
	//动画方向
	private byte slideDir = -1;
	//颜色
	private int colorRed = 0;
	private int colorGreen = 0;
	private int colorBlue = 0;
	//滑动偏移
	private byte slideOffset;
	//公司信息
	private String[] companyLines = {
		"", 
		"示例门户", 
		"网址", 
		"www.portal.example", 
		"客服:4000000000", 
		"客服邮箱", 
		"service@portal.example"
	};
	
	//游戏名称和版本号
	private String[] titleLines = {
		"御剑乘风行，除魔天", 
		"茅山道士之降魔记", 
		"1.0"
	};
	
	//帮助信息
	private String[] helpLines = {
		"游戏介绍：", 
		"御剑乘风行，除魔天", 
		"地间。曾经初出茅庐", 
		"的小道士，如今已成", 
		"为一代降妖除魔的大", 
		"侠了。为了消灭传说", 
		"中的僵尸王，小道士", 
		"追寻踪迹来到了这山", 
		"清水秀但却危机四伏", 
		"之地……", 
		"游戏规则：", 
		"小道士追逐着僵尸王", 
		"的踪迹，一路上会遇", 
		"历千万阻碍。小道士", 
		"可以用灵符攻击妖怪", 
		"将其消灭。被消灭的", 
		"妖怪会有一定几率掉", 
		"落增益道具，可以用", 
		"来帮助小道士。", 
		"游戏操作：", 
		"46键/左右键控制左", 
		"右移动。", 
		"2键：跳跃/爬梯子。", 
		"5/确定键：攻击。", 
		"长按攻击键可以蓄力", 
		"（1秒钟）。蓄力后", 
		"攻击力加强，每次蓄", 
		"力耗费4点灵力值。", 
		"1/3键：上梯子。"
	};
	
	/**
	 * Used as the left inset for help text, so the help block lines up under a centred title-width
	 * column.
	 */
	private int titleWidth;
	
	public MainMenu(GameScreen game, int itemCount, int red, int green, int blue, int itemY, boolean animate) {
		//初始化字体
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		//字体高度
		fontHeight = (byte)font.getHeight();
		
		titleWidth = font.stringWidth(titleLines[0]);
		
		this.game = game;
		// selectedItem stays within 0..lastItem.
		lastItem = (byte)(itemCount - 1);
		
		targetRed = red;
		targetGreen = green;
	    targetBlue = blue;
	    baseY = itemY;
	    
	    screenWidth = GameScreen.screenWidth;
	    screenHeight = GameScreen.screenHeight;
	    
	    colorStep = -1;
	    currentPage = 1;
	    // Starts true so item 5 opens on the About page and item 6 shows its confirmation.
	    showingInfo = true;
	    
	    active = true;
	    
	    textOffsetY = (byte)((fontHeight - 9) / 2);
	    slideOffset = 0;
	    entered = false;
	    margin = 8;
	    // Example: screenHeight 208, margin 8, fontHeight 15 gives 208 - 16 - 30 - 20 = 142.
	    listHeight = (screenHeight - (2 * margin) - (fontHeight * 2) - 20);
	}
	
	//绘制
	public void paint(Graphics g) {
		// Each paint while entered raises slideOffset 3, 6, … up to 15, so entered pages animate
		// their bottom bar.
		if(entered) {
			slideOffset += 3;
			if(slideOffset > 15) {
				slideOffset = 15;
			}
			//绘制进入的选项页
			drawEnteredItem(g);
		} else {
			//绘制菜单
			drawMenu(g);
		}
	}
	
	//移动选择
	public void moveSelection(int key) {
		// Arrows only navigate on the menu itself; inside the settings page they toggle the
		// pending sound choice instead.
		if(!entered) {
			switch(key) {
			case Canvas.UP:
			case Canvas.LEFT:
				selectedItem--;
				// Applies the skip rules after the decrement; a byte going to -1 falls through to
				// the last branch and wraps to lastItem.
				if(selectedItem == 3 && lastItem == 5) {
					selectedItem = 2;
				//未暂停时跳过继续游戏
				} else if(!GameScreen.paused && (selectedItem == 1 || selectedItem == 5)) {
					if(selectedItem == 1) {
						selectedItem = 0;
					}
				//暂停时跳过开始游戏
				} else if(GameScreen.paused && selectedItem == 0) {
					selectedItem = lastItem;
				//低于第一项时回到最后一项
				} else if(selectedItem < 0) {
					selectedItem = lastItem;
				}
				
				// Resetting animStep restarts the slide and color fade in drawMenu for the new
				// label.
				slideDir = -1;
				animStep = 0;
				//如果未显示
				if(!showingInfo) {
					//显示
					showingInfo = true;
				}
				
				break;
			case Canvas.RIGHT:
			case Canvas.DOWN:
				selectedItem += 1;
				//超过最后一项时回到第一项
				if(selectedItem > lastItem) {
					selectedItem = 0;
				}
				//暂停时跳过开始游戏
				if(GameScreen.paused && selectedItem == 0) {
					selectedItem = 1;
				//未暂停时跳过继续游戏
				} else if(!GameScreen.paused && (selectedItem == 1 || selectedItem == 5)) {
					if(selectedItem == 1) {
						selectedItem = 2;
					}
				} else if(selectedItem == 3 && lastItem == 5) {
					selectedItem = 4;
				}
				
				animStep = 0;
				slideDir = 1;
				//如果未显示
				if(!showingInfo) {
					//显示
					showingInfo = true;
				}
				
				break;
			default:
				
			}
			//音乐选项
			if(selectedItem == 4) {
				soundOn = GameScreen.soundEnabled;
			}
		//进入选项时
		} else if(selectedItem == 4) {
			switch(key) {
			case Canvas.UP:
			case Canvas.LEFT:
			case Canvas.RIGHT:
			case Canvas.DOWN:
				soundOn = !soundOn;
			}
		}
	}
	
	//确认或返回
	public void selectItem(int key) {
		// Restarts the soft-key bar slide for whatever page is shown next.
		slideOffset = 0;
		switch(selectedItem) {
		//开始游戏
		case 0:
			// Only the flag is set here; the next paint runs the start action in drawEnteredItem.
			if(key != -21) {
				entered = true;
				GameScreen.paused = false;
			}
			
			break;
		//继续游戏
		case 1:
			if(key != -21) {
				entered = true;
				GameScreen.paused = false;
			}
			
			break;
		//游戏帮助
		case 2:
			//进入帮助
			if(entered) {
				if(key == -21) {
					entered = false;
				} else if(pageCount > 1) {
					turnPage(key);
				}
			} else if(key != -21) {
				entered = true;
				// Example: listHeight 142 and fontHeight 15 give 142 / 17 = 8 lines; 29 help lines
				// / 8 = 3 pages, and the remainder 5 adds a fourth.
				linesPerPage = (byte)(listHeight / (fontHeight + 2));
				pageCount = (byte)(helpLines.length / linesPerPage);
				if((helpLines.length - (pageCount * linesPerPage)) % linesPerPage != 0) {
					pageCount += 1;
				}
				
				currentPage = 1;
			}
			
			break;
		//高分记录
		case 3:
			if(entered) {
				if(key == -21) {
					entered = false;
				} else {
					if(pageCount > 1 && entered) {
						turnPage(key);
					}
				}
			} else if(key != -21) {
				entered = true;
				// Both widths get 2 pages, which drawHighScores fills with 5 entries each, up to
				// 10.
				if(screenWidth < 130) {
					pageCount = 2;
				} else {
					pageCount = 2;
				}
				
				currentPage = 1;
			}
			
			break;
		//游戏声音
		case 4:
			if(entered) {
				// Confirm (-22, or Canvas.FIRE) commits soundOn. -21
				// leaves and discards the change by reloading the global flag.
				if(key == -22 || GameScreen.gameAction == Canvas.FIRE) {
					if(soundOn) {
						GameScreen.soundEnabled = true;
					} else {
						GameScreen.soundEnabled = false;
					}
					
					entered = false;
				} else if(key == -21) {
					entered = false;
					soundOn = GameScreen.soundEnabled;
				}
			} else if(key != -21) {
				entered = true;
			}
			
			break;
		//关于
		case 5:
			// Unpaused, item 5 is About and confirm toggles between the About and developer pages.
			// Paused, it is labelled as back to main; confirm clears paused and selects item 0
			// without entering.
			if(!GameScreen.paused) {
				if(entered) {
					if(key == -22 || GameScreen.gameAction == Canvas.FIRE) {
						showingInfo = !showingInfo;
						if(!showingInfo) {
							// Starting the developer page slide at step 2 skips the largest
							// offsets, beginning at 225 / 9 = 25 pixels.
							animStep = 2;
						}
					} else if(key == -21){
						entered = false;
						// Leaving restores the About page for the next visit.
						showingInfo = true;
					}
				} else if(key != -21) {
					entered = true;
				}
			} else if(key != -21) {
				GameScreen.paused = false;
				selectedItem = 0;
			}
			
			break;
		//退出游戏
		case 6:
			if(entered) {
				if(key == -22 || GameScreen.gameAction == Canvas.FIRE) {
					// Clearing showingInfo makes the next drawEnteredItem stop the game loop
					// through game.running.
					showingInfo = false;
				} else if(key == -21) {
					entered = false;
				}
			} else if(key != -21) {
				entered = true;
			}
			
			break;
		}
	}

	//执行并绘制进入的选项
	public void drawEnteredItem(Graphics g) {
		g.setFont(font);
		// Items 0 and 1 act once and clear `entered` themselves; the other items redraw their page
		// on every paint.
		switch (selectedItem) {
		case 0:
			// Switches GameScreen to state 101 and resets the level and total score for a new
			// game.
			GameScreen.gameState = 101;
			GameScreen.currentLevel = 0;
			GameScreen.totalScore = 0;
			entered = false;
			break;
		case 1:
			entered = false;
			selectedItem = 0;
			// Returns to the state saved before the menu and drops the menu image references.
			GameScreen.gameState = GameScreen.previousState;
			GameScreen.menuImage = null;
			GameScreen.titleImage = null;
			break;
		case 2:
			drawHelp(g);
			break;
		case 3:
			drawHighScores(g);
			break;
		case 4:
			drawSoundSettings(g);
			break;
		case 5:
			// When paused, nothing is drawn here, because selectItem never enters item 5 in that
			// case.
			if(!GameScreen.paused) {
				if(showingInfo) {
					drawAbout(g);
				} else {
					drawDevInfo(g);
				}
			}
			break;
		case 6:
			if(showingInfo) {
				drawExitConfirm(g);				
			} else {
				game.running = false;				
			}
			break;
		}
	}

	public void turnPage(int key) {
		// Cycles pages 1..pageCount: at the last page it drops to 0, then the increment makes it
		// 1.
		if(key == -22 || GameScreen.gameAction == Canvas.FIRE) {
			if(currentPage == pageCount) {
				currentPage = 0;
			}

			currentPage += 1;
		}

	}

	public void drawFrame(Graphics g) {
		g.setColor(0, 0, 0);
	    g.fillRect(0, 0, screenWidth, screenHeight);
	    g.setColor(255, 196, 18);
	    g.setStrokeStyle(Graphics.SOLID);
	    
	    // Draws nested outlines every 2 pixels inside the margin (i = 0, 2, 4, 6 for margin 8),
	    // giving a striped border.
	    for(int i = 0; i < margin; i += 2) {
	    	g.drawRect(i, i, screenWidth - 1 - i * 2, screenHeight - fontHeight - (margin / 2) - i * 2);
	    }
	    
	    g.fillRect(0, 0, margin, margin);
	    g.fillRect(screenWidth - margin, 0, margin, margin);
	    g.fillRect(screenWidth - margin, screenHeight - fontHeight - margin - (margin / 2), margin, margin);
	    g.fillRect(0, screenHeight - fontHeight - margin - (margin / 2), margin, margin);
	    g.drawRect(margin, margin, screenWidth - (margin * 2) - 1, screenHeight - fontHeight - margin - margin - (margin / 2) - 1);
	    // The soft-key bar outline rises with slideOffset, matching the y of the labels drawn by
	    // each page.
	    g.drawRect(0, screenHeight - (fontHeight - 15) - slideOffset, screenWidth - 1, fontHeight - 1);
	}
	
	//绘制菜单及选中项动画
	public void drawMenu(Graphics g) {
		// animTick loops 0..10 and pushes the two arrows outward to make them pulse.
		animTick += 1;
		if(animTick > 10) {
			animTick = 0;
		}
		
		int centerX;
		// At the first frame of a selection, the color jumps to target + colorStep * 140 per
		// channel, clamped to 0..255.
		if(animStep == 0) {
			colorRed = targetRed + colorStep * 14 * 10;
		    if(colorRed > 255 && colorStep > 0) {
		        colorRed = 255;
		    }
		
		    if(colorRed < 0 && colorStep < 0) {
		        colorRed = 0;
		    }
		
		    colorGreen = targetGreen + colorStep * 14 * 10;
		    if(colorGreen > 255 && colorStep > 0) {
		        colorGreen = 255;
		    }
		
		    if(colorGreen < 0 && colorStep < 0) {
		        colorGreen = 0;
		    }
		
		    colorBlue = targetBlue + colorStep * 14 * 10;
		    if(colorBlue > 255 && colorStep > 0) {
		        colorBlue = 255;
		    }
		
		    if(colorBlue < 0 && colorStep < 0) {
		        colorBlue = 0;
		    }
		}

	    g.drawImage(GameScreen.menuImage, 0, 0, anchorTopLeft);
	    g.setColor(255, 0, 0);
	    // Clip to the soft-key label box so only that text touches the bottom area.
	    g.setClip(screenWidth - 5 - font.stringWidth("选择"), GameScreen.screenHeight - fontHeight, font.stringWidth("选择"), fontHeight);
	    g.drawString("选择", screenWidth - 5 - font.stringWidth("选择"), GameScreen.screenHeight - fontHeight, anchorTopLeft);
	    centerX = (screenWidth - font.stringWidth("开始游戏")) / 2 - 5;
	    // Each arrow shows a 7x9 window of titleImage: the left one shows its first 7 columns, the
	    // right one is drawn 7 pixels left of its clip to show the next 7.
	    g.setClip(centerX - 7 - animTick, baseY + textOffsetY, 7, 9);
	    g.drawImage(GameScreen.titleImage, centerX - 7 - animTick, baseY + textOffsetY, anchorTopLeft);
	    g.setClip(screenWidth - centerX + animTick, baseY + textOffsetY, 7, 9);
	    g.drawImage(GameScreen.titleImage, screenWidth - centerX - 7 + animTick, baseY + textOffsetY, anchorTopLeft);
	    g.setColor(colorRed, colorGreen, colorBlue);
	    // The clip band between the arrows hides the part of the sliding label outside it.
	    g.setClip(centerX, baseY, screenWidth - centerX * 2, fontHeight);
	    switch(selectedItem) {
	    case 0:
	    	// Example: slideDir 1, animStep 1 puts the label 225 / 4 = 56 pixels right of centre;
	    	// at step 15 it sits centred.
	    	g.drawString("开始游戏", screenWidth / 2 + slideDir * (225 / ((animStep + 1) * (animStep + 1))), baseY, anchorTopCenter);
	        break;
	    case 1:
	    	g.drawString("继续游戏", screenWidth / 2 + slideDir * (225 / ((animStep + 1) * (animStep + 1))), baseY, anchorTopCenter);
	        break;
	    case 2:
	    	g.drawString("游戏帮助", screenWidth / 2 + slideDir * (225 / ((animStep + 1) * (animStep + 1))), baseY, anchorTopCenter);
	        break;
	    case 3:
	    	g.drawString("高分记录", screenWidth / 2 + slideDir * (225 / ((animStep + 1) * (animStep + 1))), baseY, anchorTopCenter);
	        break;
	    case 4:
	    	g.drawString("游戏设置", screenWidth / 2 + slideDir * (225 / ((animStep + 1) * (animStep + 1))), baseY, anchorTopCenter);
	        break;
	    case 5:
	    	if(GameScreen.paused) {
	    		// Item 5's label depends on paused, matching its two behaviours in selectItem.
	    		g.drawString("回主菜单", screenWidth / 2 + slideDir * (225 / ((animStep + 1) * (animStep + 1))), baseY, anchorTopCenter);
	    	} else {
	    		g.drawString("关于", screenWidth / 2 + slideDir * (225 / ((animStep + 1) * (animStep + 1))), baseY, anchorTopCenter);
	    	}
	        break;
	    case 6:
	    	g.drawString("退出游戏", screenWidth / 2 + slideDir * (225 / ((animStep + 1) * (animStep + 1))), baseY, anchorTopCenter);
	        break;
	    }

	    // Moves the color 10 per frame back toward the target and clamps it there; 15 frames cover
	    // the 140 offset.
	    if(animStep < 15) {
	    	animStep += 1;
	    	colorRed -= colorStep * 10;
	    	colorGreen -= colorStep * 10;
	    	colorBlue -= colorStep * 10;
		
			if(colorRed < targetRed && colorStep > 0) {
		    	colorRed = targetRed;
			}
		
			if(colorRed > targetRed && colorStep < 0) {
				colorRed = targetRed;
			}
		
			if(colorGreen < targetGreen && colorStep > 0) {
				colorGreen = targetGreen;
			}
		
		    if(colorGreen > targetGreen && colorStep < 0) {
		    	colorGreen = targetGreen;
		    }
		
		    if(colorBlue < targetBlue && colorStep > 0) {
		    	colorBlue = targetBlue;
		    }
		
		    if(colorBlue > targetBlue && colorStep < 0) {
		    	colorBlue = targetBlue;
		    }
	    }
	}

	public void drawExitConfirm(Graphics g) {
		drawFrame(g);
		g.setColor(255, 234, 0);
		g.drawString("", screenWidth / 2, 20, anchorTopCenter);
		g.drawString("", screenWidth / 2, 20 + fontHeight, anchorTopCenter);
		g.drawString("", screenWidth / 2, 20 + fontHeight * 2, anchorTopCenter);
		g.drawString("", screenWidth / 2, 20 + fontHeight * 3, anchorTopCenter);
		g.drawString("退出游戏?", screenWidth / 2, screenHeight / 2 + 10, anchorTopCenter);
		g.drawString("返回", 5, screenHeight - (fontHeight - 15) - slideOffset, anchorTopLeft);
		g.drawString("退出", screenWidth - 5 - font.stringWidth("退出"), screenHeight - (fontHeight - 15) - slideOffset, anchorTopLeft);
	}

	public void drawHelp(Graphics g) {
		drawFrame(g);
		g.setColor(255, 234, 0);
		g.drawString("游戏帮助", screenWidth / 2, margin + 6, anchorTopCenter);
		// Draws only the current page's slice; the i < length test stops the last, partial page.
		for(int i = (currentPage - 1) * linesPerPage; i < currentPage * linesPerPage; i += 1) {
			if(i < helpLines.length) {
				// Row y is page-relative: the first line of each page sits at 28 + fontHeight.
				g.drawString(helpLines[i], (screenWidth - titleWidth) / 2, 28 + fontHeight + (fontHeight + 2) * (i - (currentPage - 1) * linesPerPage), anchorTopLeft);
			}
		}

		g.drawString("返回", 5, screenHeight - (fontHeight - 15) - slideOffset, anchorTopLeft);
		g.drawString("翻页", screenWidth - 5 - font.stringWidth("翻页"), screenHeight - (fontHeight - 15) - slideOffset, anchorTopLeft);
	}

	private void drawSoundSettings(Graphics g) {
		drawFrame(g);
		g.setColor(255, 234, 0);
		g.drawString("音效设置", (screenWidth - font.stringWidth("音效设置")) / 2, screenHeight / 2 - 40, anchorTopLeft);
		g.setColor(255, 0, 0);
		if(soundOn) {
			// The red marker sits beside the chosen row, vertically centred on the text by
			// (fontHeight - 5) / 2.
			g.fillRect((screenWidth - 22) / 2, screenHeight / 2 - 20 + (fontHeight - 5) / 2, 8, 5);
		} else {
			g.fillRect((screenWidth - 22) / 2, screenHeight / 2 + (fontHeight - 5) / 2, 8, 5);
		}

		g.setColor(255, 234, 0);
		g.drawString("开启", screenWidth / 2, screenHeight / 2 - 20, anchorTopLeft);
		g.drawString("关闭", screenWidth / 2, screenHeight / 2, anchorTopLeft);
		g.drawString("返回", 5, screenHeight - (fontHeight - 15) - slideOffset, anchorTopLeft);
		g.drawString("选择", screenWidth - 5 - font.stringWidth("选择"), screenHeight - (fontHeight - 15) - slideOffset, anchorTopLeft);
	}

	public void drawHighScores(Graphics g) {
		
		drawFrame(g);
		g.setColor(255, 234, 0);
		g.drawString("高分记录", screenWidth / 2, 20, anchorTopCenter);
		int gap = 5;
		int i;
		try {
			// Page 1 shows ranks 0..4 and page 2 shows 5..9; i != 10 caps the list at ten entries.
			for(i = (currentPage - 1) * gap; i < currentPage * gap && i != 10; ++i) {
                String name = Ranking.getName(i);
                long score = Ranking.getScore(i);
                
                // Right-aligns the score, leaving margin + 8 pixels from the right edge.
                int scoreOffset = font.stringWidth("" + score) + margin + 8;		
				
                g.drawString((i + 1) + ".", margin + 8, 45 + (fontHeight + 5) * (i - (currentPage - 1) * gap), anchorTopLeft);
				// Names start after the width of "10." so they line up for one- and two-digit
				// ranks.
				g.drawString(name, margin + 8 + font.stringWidth("10."), 45 + (fontHeight + 5) * (i - (currentPage - 1) * gap), anchorTopLeft);
				g.drawString("" + score, screenWidth - scoreOffset, 45 + (fontHeight + 5) * (i - (currentPage - 1) * gap), anchorTopLeft);
			}
		} catch (Exception e) {
			// On an exception, the rows drawn so far remain and the soft keys below are still
			// drawn.
			System.out.println("sas " + e);
		}

		g.drawString("返回", 5, screenHeight - (fontHeight - 15) - slideOffset, anchorTopLeft);
		g.drawString("翻页", screenWidth - 5 - font.stringWidth("翻页"), screenHeight - (fontHeight - 15) - slideOffset, anchorTopLeft);
	}

	public void drawAbout(Graphics g) {
		drawFrame(g);
		g.setColor(255, 234, 0);
		g.drawString(titleLines[1], screenWidth / 2, 20, anchorTopCenter);

		for(int i = 0; i < companyLines.length; ++i) {
			// Rows are 18 pixels apart starting at y 20, the same row as the title.
			g.drawString(companyLines[i], screenWidth / 2, 20 + 18 * i, anchorTopCenter);
		}

		g.drawString("返回", 5, screenHeight - (fontHeight - 15) - slideOffset, anchorTopLeft);
		g.drawString("翻页", screenWidth - 5 - font.stringWidth("翻页"), screenHeight - (fontHeight - 15) - slideOffset, anchorTopLeft);
	}

	public void drawDevInfo(Graphics g) {
		// Only one page here, so this state does not page.
		pageCount = 1;
		drawFrame(g);
		g.setColor(255, 234, 0);
		// Lines slide in from alternating sides with the same 225 / (animStep + 1)^2 offset, and
		// settle once animStep is capped at 15.
		g.drawString(titleLines[1], screenWidth / 2 - 225 / ((animStep + 1) * (animStep + 1)), 20, anchorTopCenter);
		g.drawString("示例工作室", screenWidth / 2 - 225 / ((animStep + 1) * (animStep + 1)), 30 + (fontHeight + 8) * 2, anchorTopCenter);
		g.drawString(titleLines[2], screenWidth / 2 + 225 / ((animStep + 1) * (animStep + 1)), 30 + (fontHeight + 8) * 4, anchorTopCenter);
		g.setColor(46, 96, 36);
		g.drawString("开发商", screenWidth / 2 + 225 / ((animStep + 1) * (animStep + 1)), 30 + fontHeight + 8, anchorTopCenter);
		g.drawString("版本号", screenWidth / 2 - 225 / ((animStep + 1) * (animStep + 1)), 30 + (fontHeight + 8) * 3, anchorTopCenter);
		++animStep;
		if(animStep > 15) {
			animStep = 15;
		}

		g.setColor(255, 234, 0);
		g.drawString("返回", 5, screenHeight - (fontHeight - 15) - slideOffset, anchorTopLeft);
		g.drawString("翻页", screenWidth - 5 - font.stringWidth("翻页"), screenHeight - (fontHeight - 15) - slideOffset, anchorTopLeft);
	}
}
