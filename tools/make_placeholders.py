#!/usr/bin/env python3
"""Creates a placeholder PNG for every drawable the app names that has no file yet.

Scans src/main/java, stubs and src/main/res for R.drawable.NAME and @drawable/NAME and writes
src/main/res/drawable-nodpi/NAME.png for each name without a file in any drawable folder, so it
can be run again whenever new names appear. Each image is one solid shape in its family's colour;
image buttons without text get a word. Needs Pillow (Debian: apt-get install -y python3-pil).
Run from the project root: /usr/bin/python3 tools/make_placeholders.py
"""
import os
import re
import sys

from PIL import Image, ImageDraw, ImageFont

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, "src", "main", "res")
OUT = os.path.join(RES, "drawable-nodpi")
SCAN = [os.path.join(ROOT, "src", "main", "java"), os.path.join(ROOT, "stubs"), RES]
REFS = [re.compile(r"(?<![\w.])R\s*\.\s*drawable\s*\.\s*(\w+)"), re.compile(r"@drawable/(\w+)")]
# Comments are skipped (they may name drawables as patterns); string literals are kept whole.
COMMENTS = re.compile(r"""("(?:\\.|[^"\\\n])*"|'(?:\\.|[^'\\\n])')|//[^\n]*|/\*.*?\*/|<!--.*?-->""", re.S)
FONTS = ["/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf",
         "/usr/share/fonts/truetype/liberation/LiberationSans-Bold.ttf"]

# Sticker families: prefix -> (colour, shape). Shapes: "circle", "rect" (rounded), "clear" (translucent).
STICKERS = {
    "banner_": ("#E53935", "rect"), "birthday_": ("#EC407A", "circle"),
    "decoration_": ("#AB47BC", "circle"), "design_": ("#7E57C2", "rect"),
    "food_": ("#FF7043", "circle"), "fashion_": ("#D81B60", "rect"),
    "model_": ("#8D6E63", "rect"), "festival_": ("#FFA000", "circle"),
    "music_": ("#3949AB", "circle"), "love_": ("#C2185B", "circle"),
    "nature_": ("#43A047", "circle"), "offer_": ("#F4511E", "rect"),
    "ribbon_": ("#5E35B1", "rect"), "sale_": ("#D32F2F", "rect"),
    "shape_": ("#1E88E5", "rect"), "smiley_": ("#FDD835", "circle"),
    "speech_bubble_": ("#00ACC1", "rect"), "sport_": ("#2E7D32", "circle"),
    "tag_": ("#6D4C41", "rect"), "images_": ("#00897B", "rect"),
    "special_sticker": ("#F06292", "circle"), "newyear_": ("#FFB300", "circle"),
    "shadow": ("#424242", "circle"), "overlay_": ("#3F51B5", "clear"),
}
# Background categories: bg_<category>_N; bg_category_<name> is the category's button.
BACKGROUNDS = {
    "birthday": "#F8BBD0", "blur": "#90CAF9", "blue": "#90CAF9", "brick": "#A1887F",
    "flower": "#CE93D8", "food": "#FFCC80", "love": "#EF9A9A", "nature": "#A5D6A7",
    "pattern": "#B39DDB", "s": "#80DEEA", "splash": "#80DEEA", "texture": "#BCAAA4",
    "wood": "#8D6E63",
}
ICON = "#1976D2"
EFFECT, EFFECT_SELECTED = "#455A64", "#FF6F00"
# Words drawn on image buttons that have no text of their own.
WORDS = {
    "icon_delete": "X", "icon_rotate": "R", "icon_flip": "F", "icon_scale": "S", "icon": "PM",
    "exit_yes_button": "Yes", "exit_no_button": "No", "splash_title": "Poster Maker",
    "effect_orignal": "Original", "effect_auto_fix": "Autofix", "effect_crossprocess": "Cross",
    "effect_documentry": "Docu", "effect_temprature": "Temp", "effect_saturation": "Saturate",
    "effect_grayscale": "Gray", "effect_posterize": "Poster",
}


def hex_rgb(colour):
    return tuple(int(colour[i:i + 2], 16) for i in (1, 3, 5))


def font(size):
    for path in FONTS:
        if os.path.exists(path):
            return ImageFont.truetype(path, size)
    return ImageFont.load_default()


def word_for(name):
    """The word drawn on name, or None. Unknown words come from the name's last part."""
    base = name[:-len("_selected")] if name.endswith("_selected") else name
    if base in WORDS:
        return WORDS[base]
    for prefix in ("effect_", "bg_category_", "sticker_", "exit_ad_"):
        if base.startswith(prefix):
            return base[len(prefix):].replace("_", " ").title()
    return None


def style(name):
    """(width, height, colour, shape, word) for a drawable name."""
    if name == "edit_button_for_color":
        return 48, 48, "#FFFFFF", "ring", None
    if name.startswith("effect_"):
        colour = EFFECT_SELECTED if name.endswith("_selected") else EFFECT
        return 96, 96, colour, "rect", word_for(name)
    if name.startswith("bg_category_"):
        return 96, 96, BACKGROUNDS.get(name[12:], "#BDBDBD"), "rect", word_for(name)
    if name.startswith("bg_"):
        category = re.sub(r"_?\d+$", "", name[3:])
        return 180, 180, BACKGROUNDS.get(category, "#E0E0E0"), "full", None
    if name.startswith("sticker_"):
        # Category names differ from the prefixes (sticker_models, sticker_ribbion): match on 4 letters.
        key = name[8:].replace("_", "")[:4]
        colour = next((c for p, (c, s) in STICKERS.items() if p.replace("_", "")[:4] == key), ICON)
        return 96, 96, colour, "rect", word_for(name)
    for prefix, (colour, shape) in STICKERS.items():
        if name.startswith(prefix):
            return 96, 96, colour, shape, None
    if name.startswith("exit_ad_"):
        return 96, 96, "#00796B", "rect", word_for(name)
    if name == "exit_yes_button":
        return 144, 64, "#2E7D32", "rect", word_for(name)
    if name == "exit_no_button":
        return 144, 64, "#C62828", "rect", word_for(name)
    if name == "splash_title":
        return 360, 96, ICON, "rect", word_for(name)
    if name in ("icon_delete", "icon_rotate", "icon_flip", "icon_scale") or name.startswith("crop_"):
        return 48, 48, ICON, "circle", word_for(name)
    if name == "selector_slider_thumb":
        return 48, 48, EFFECT_SELECTED, "circle", None
    if name == "slider_thumb":
        return 48, 48, ICON, "circle", None
    if name == "icon":
        return 96, 96, ICON, "rect", word_for(name)
    return 48, 48, "#757575", "rect", word_for(name)


def fit(word, w, h):
    """The largest font (down to 6 px) that fits word in w x h with a margin, and its box."""
    size = int(h * 0.5)
    while True:
        f = font(size)
        box = f.getbbox(word)
        if (box[2] - box[0] <= w * 0.84 and box[3] - box[1] <= h * 0.7) or size <= 6 \
                or not hasattr(f, "size"):
            return f, box
        size -= 1


def draw_word(draw, word, w, h, fill):
    """Draws word centred in a colour that contrasts with fill; long names go on two lines."""
    lum = 0.299 * fill[0] + 0.587 * fill[1] + 0.114 * fill[2]
    ink = (0, 0, 0, 255) if lum > 150 else (255, 255, 255, 255)
    parts = word.split(" ")
    lines = [word]
    f, box = fit(word, w, h)
    if len(parts) > 1 and hasattr(f, "size") and f.size < h * 0.2:
        # Split where the longer line is shortest.
        half = min(range(1, len(parts)),
                   key=lambda k: max(len(" ".join(parts[:k])), len(" ".join(parts[k:]))))
        lines = [" ".join(parts[:half]), " ".join(parts[half:])]
        f, box = min((fit(line, w, h / 2) for line in lines), key=lambda fb: fb[0].size)
    step = getattr(f, "size", 10) * 1.15
    top = (h - step * len(lines)) / 2
    for i, line in enumerate(lines):
        box = f.getbbox(line)
        tw, th = box[2] - box[0], box[3] - box[1]
        draw.text(((w - tw) / 2 - box[0], top + step * i + (step - th) / 2 - box[1]), line,
                  font=f, fill=ink)


def make(name, path):
    w, h, colour, shape, word = style(name)
    rgb = hex_rgb(colour)
    img = Image.new("RGBA", (w, h), (0, 0, 0, 0))
    draw = ImageDraw.Draw(img)
    m = max(1, w // 24)
    if shape == "full":
        draw.rectangle((0, 0, w - 1, h - 1), fill=rgb + (255,))
    elif shape == "circle":
        draw.ellipse((m, m, w - 1 - m, h - 1 - m), fill=rgb + (255,))
    elif shape == "ring":
        # Drawn over a colour swatch of radius w / 2.5: a white ring with dark edges, clear inside.
        draw.ellipse((1, 1, w - 2, h - 2), fill=(33, 33, 33, 255))
        draw.ellipse((2, 2, w - 3, h - 3), fill=(255, 255, 255, 255))
        inner = int(w / 2 - w / 2.5) + 1
        draw.ellipse((inner, inner, w - 1 - inner, h - 1 - inner), fill=(33, 33, 33, 255))
        draw.ellipse((inner + 1, inner + 1, w - 2 - inner, h - 2 - inner), fill=(0, 0, 0, 0))
    else:
        alpha = 140 if shape == "clear" else 255
        draw.rounded_rectangle((m, m, w - 1 - m, h - 1 - m), radius=min(w, h) // 6,
                               fill=rgb + (alpha,))
    if word:
        draw_word(draw, word, w, h, rgb)
    img.save(path, optimize=True)


def referenced():
    names = set()
    for top in SCAN:
        for folder, _, files in os.walk(top):
            for f in files:
                if f.endswith((".java", ".xml", ".kt")):
                    with open(os.path.join(folder, f), encoding="utf-8", errors="replace") as src:
                        text = COMMENTS.sub(lambda m: m.group(1) or " ", src.read())
                    for ref in REFS:
                        names.update(ref.findall(text))
    return names


def existing():
    have = set()
    for d in os.listdir(RES) if os.path.isdir(RES) else []:
        if d == "drawable" or d.startswith("drawable-"):
            have.update(f.split(".")[0] for f in os.listdir(os.path.join(RES, d)))
    return have


def main():
    os.makedirs(OUT, exist_ok=True)
    missing = sorted(referenced() - existing())
    for name in missing:
        make(name, os.path.join(OUT, name + ".png"))
    print("created %d placeholder(s) in %s" % (len(missing), os.path.relpath(OUT, ROOT)))
    return 0


if __name__ == "__main__":
    sys.exit(main())
